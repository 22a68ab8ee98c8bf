/*
 * Drives a login: a successful login response stores the user, token, expired-password flag and
 * user id in the core, persists them and signals a session change. If the password has expired,
 * success is reported right away. Otherwise the account is loaded, one LoadCarThingListener is
 * made per thing of the account, and every thing is loaded. Each finished load calls
 * checkAllThingsLoaded, which merges the per-thing results. Any failure cancels the rest, reports
 * an error and logs out; all successes report login success. Login errors from the server are
 * passed through to the weakly held caller.
 */
package com.cyvilio.native_tanktaler_android.core.user;

import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount;
import com.cyvilio.native_tanktaler_android.core.model.account.Account;
import com.cyvilio.native_tanktaler_android.core.model.account.AccountThingRelation;
import com.cyvilio.native_tanktaler_android.core.requests.LoginRequest;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@SuppressWarnings("RedundantSuppression")
public class LoginJob implements LoginRequest.ILoginSuccessListener, CoreModuleAccount.LoadAccountListener {

    public final Core                                core;
    public final CoreModuleUser                      userModule;
    public final CoreModuleAccount                   accountModule;
    public final String                              username;
    public final String                              password;
    public       WeakReference<CoreModuleUser.ILoginListener> listenerRef;

    /**
     * Keyed by thing id, so a thing id listed twice in the account collapses into one entry.
     */
    public Map<String, LoadCarThingListener> pendingThingListeners = new HashMap<>();

    public LoginJob(Core core, CoreModuleUser userModule, CoreModuleAccount accountModule, String username, String password, CoreModuleUser.ILoginListener listenerRef) {
        this.core = core;
        this.userModule = userModule;
        this.accountModule = accountModule;
        this.username = username;
        this.password = password;
        this.listenerRef = new WeakReference<>(listenerRef);
    }

    @Override
    public void onAccountError() {
        RydLog.logError(this, "Loading account failed! Cancelling login process.");

        final CoreModuleUser.ILoginListener listener = this.listenerRef.get();

        if (listener != null) {
            listener.handleLoginError(LoginRequest.LoginError.unknown);
        }

        Core.instance.logout();
    }

    @Override
    public void onAccountLoaded(final Account accountRel) {
        RydLog.logDebug(this, "Loading account successful.");

        RydLog.logDebug(this, "Login step 3: Loading " + this.pendingThingListeners.size() + " things");
        final List<AccountThingRelation> things = accountRel.getThings();

        // Cleared so listeners from an earlier account load do not count toward this one.
        this.pendingThingListeners.clear();

        // All listeners are created before any load starts, so a check during the loads sees the
        // not-yet-finished things as pending (null) and waits.
        for (final AccountThingRelation thingRelation : things) {
            this.pendingThingListeners.put(
                thingRelation.getThingId(),
                new LoadCarThingListener(
                    thingRelation.getThingId(),
                    () -> {
                        this.checkAllThingsLoaded();
                        return Unit.INSTANCE;
                    }
                )
            );
        }

        for (final AccountThingRelation thingRelation : things) {
            RydLog.logDebug(this, "Loading thing id " + thingRelation.getThingId());
            this.core.things.loadThing(thingRelation.getThingId(), pendingThingListeners.get(thingRelation.getThingId()));
        }

        // With no things the map is empty, so the check finds allFinished still true and reports
        // success at once.
        if (things.isEmpty()) {
            this.checkAllThingsLoaded();
        }
    }

    /**
     * allFinished is three-state: true means all succeeded, null means some are still pending,
     * false means one failed. Example: results [true, null, true] give null and nothing happens;
     * [true, false, null] stop at false.
     */
    public final void checkAllThingsLoaded() {
        Boolean allFinished = true;

        for (final LoadCarThingListener listener : this.pendingThingListeners.values()) {
            if (listener.getSucceeded() == Boolean.FALSE) {
                allFinished = false;
                break;
            } else if (listener.getSucceeded() == null) {
                // A pending result does not stop the loop, so a later failure still turns the
                // result into false.
                allFinished = null;
            }
        }

        if (Boolean.FALSE.equals(allFinished)) {
            RydLog.logError(this, "Marking this login as 'failed': Could not load a car");

            for (final Map.Entry<String, LoadCarThingListener> entry : this.pendingThingListeners.entrySet()) {
                final LoadCarThingListener listener = entry.getValue();
                RydLog.logDebug(listener, "Cancelled loading thing id " + entry.getKey());
                // Each remaining listener is marked as no longer pending before the map is
                // dropped.
                listener.setPending(false);
            }
            this.pendingThingListeners.clear();

            final CoreModuleUser.ILoginListener listener = this.listenerRef.get();

            if (listener != null) {
                listener.handleLoginError(LoginRequest.LoginError.unknown);
            }
            // The reference is cleared so this caller is not called back again.
            this.listenerRef = new WeakReference<>(null);

            Core.instance.logout();
        } else if (Boolean.TRUE.equals(allFinished)) {
            RydLog.logDebug(this, "All things loaded! Notify login success to listeners.");
            // The map is cleared before the success notifications.
            this.pendingThingListeners.clear();
            this.core.things.notifyThingsLoaded();

            final CoreModuleUser.ILoginListener listener = this.listenerRef.get();

            if (listener != null) {
                listener.onLoginSuccess();
            }
            this.listenerRef = new WeakReference<>(null);
        }
    }

    // region LoginRequest.ILoginSuccessListener implementation
    @Override
    public void handleLoginError(final LoginRequest.LoginError loginError) {
        RydLog.logWarning(this, "Login error: " + loginError);

        final CoreModuleUser.ILoginListener listener = this.listenerRef.get();

        if (listener != null) {
            listener.handleLoginError(loginError);
        }
    }

    @Override
    public void handleLoginSuccess(final LoginRequest.LoginRequestResponse loginRequestResponse) {
        RydLog.logDebug(this, "Login successful.");

        this.userModule.setUser(loginRequestResponse);

        final String auth_token = loginRequestResponse.auth_token;
        final boolean passwordExpired = loginRequestResponse.passwordExpired;
        final String id = loginRequestResponse.getId();
        RydLog.logDebug(this.core, "Received access token.");
        // The token goes to both the core and the logger before the state is persisted and the
        // session change is signalled.
        this.core.accessToken = auth_token;
        RydLog.setAuthToken(auth_token);
        this.core.passwordExpired = passwordExpired;
        this.core.userId = id;
        this.core.persist();
        this.core.sessionModule.onSessionChanged();

        // The check reads the session module's flag, updated above through onSessionChanged. With
        // an expired password, success is reported without loading the account or things.
        if (this.core.sessionModule.passwordExpired) {
            RydLog.logDebug(this, "Password expired. Login process stops here.");

            final CoreModuleUser.ILoginListener listener = this.listenerRef.get();

            if (listener != null) {
                listener.onLoginSuccess();
            }
        } else {
            // Without a user the method returns and the caller is not called back.
            if(userModule.user == null){
                RydLog.logError(this, "No user after a successful log in. That should not occur", null);
                return;
            }

            RydLog.logDebug(this, "Login step 2: Request account...");
            this.accountModule.addListener(this);

            // Even if we subscribe ourselves as listener, we need to trigger the schedule manually
            this.accountModule.loadAccount(null);
        }
    }
    // endregion

}
