/*
 * Runs the steps after a temporary password change request. On a non-error response it clears the
 * expired-password flag, persists it, reloads the user, then reloads data so the account arrives,
 * then loads every car thing of the account. Outstanding thing loads are counted, and the caller
 * is told of success once the count reaches zero. Any error along the way reports failure. The
 * weakly held listener is cleared after the first report, so the caller hears at most one failure
 * and one success.
 */
package com.cyvilio.native_tanktaler_android.core.user;

import com.cyvilio.common.api.RestClientFactory;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModuleAccount;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.account.Account;
import com.cyvilio.native_tanktaler_android.core.model.account.AccountThingRelation;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.requests.CommConstants;
import com.cyvilio.native_tanktaler_android.core.requests.LoadCarThingRequest;
import com.cyvilio.native_tanktaler_android.core.requests.LoadUserRequest;
import com.cyvilio.native_tanktaler_android.networking.ApiResponse;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("RedundantSuppression")
public class ChangeTempPasswordJob implements CoreModuleAccount.LoadAccountListener,
        LoadUserRequest.ILoadUserRequestListener, LoadCarThingRequest.ILoadCarThingListener {

    public UsersDataService usersDataService;
    public final CoreModuleUser userModule;
    public final CoreModuleAccount accountModule;
    public final Core core;
    public final String tempPassword;

    /**
     * Raised once per thing load scheduled in onAccountLoaded and lowered once per successful
     * load; only zero triggers success. Load errors do not lower it, so after an error success is
     * not reached.
     */
    public int pendingThingRequests = 0;

    public WeakReference<CoreModuleUser.IChangePasswordLoginListener> listenerRef;

    public ChangeTempPasswordJob(Core core, CoreModuleUser userModule, CoreModuleAccount accountModule,
        String tempPassword, CoreModuleUser.IChangePasswordLoginListener listenerRef) {
        this.core = core;
        this.userModule = userModule;
        this.accountModule = accountModule;
        this.tempPassword = tempPassword;
        this.listenerRef = new WeakReference<>(listenerRef);

        final RestClientFactory restClientFactory = KoinJavaComponent.get(RestClientFactory.class);
        this.usersDataService = restClientFactory.create(UsersDataService.class);
    }

    @Override
    public void onAccountError() {
        this.notifyFailure();
    }

    @Override
    public void onAccountLoaded(final Account a) {
        // Example: an account with two things sets the counter to 2 before the check below, so
        // nothing is reported until both loads have succeeded. With no things the counter stays 0
        // and success is reported at once.
        for (final AccountThingRelation thingRelation : a.getThings()) {
            ++this.pendingThingRequests;
            this.core.things.loadThing(thingRelation.getThingId(), this);
        }

        RydLog.logDebug(this, "Scheduled thing requests. Waiting for responses: " + this.pendingThingRequests);

        this.notifySucceededOnceAllThingsLoaded();
    }

    /**
     * The reference is cleared after the callback, so a second error, for example from another
     * thing load, only logs a warning.
     */
    public final void notifyFailure() {
        final CoreModuleUser.IChangePasswordLoginListener listener = this.listenerRef.get();

        if (listener != null) {
            listener.onPasswordChangeFailed();
            this.listenerRef = new WeakReference<>(null);
        } else {
            RydLog.logWarning("Missing or cleaned up listener. Not calling back (again?) about failed ChangeTmpPassword flow!");
        }
    }

    /**
     * Any response that is not an ApiErrorResponse counts as success; Unit is returned for the
     * Kotlin caller.
     */
    public Unit onPasswordChangeResponse(ApiResponse response) {
        if (response instanceof ApiResponse.ApiErrorResponse) {
            RydLog.logError(this, " Error when changing temporary password! " + ((ApiResponse.ApiErrorResponse) response).errorMessage);

            this.notifyFailure();
        } else {
            RydLog.logDebug(this, " Changing temporary password successfully");

            final Core userCore = this.userModule.core;
            // The flag is cleared and persisted before the session module is told the session
            // changed.
            userCore.passwordExpired = false;
            userCore.persist();
            userCore.sessionModule.onSessionChanged();

            // Okay, then load the user as usually :)
            final User currentUser = userCore.userModule.user;
            // With no current user, an empty id is sent instead of null.
            final String userId = currentUser == null ? null : currentUser.getId();
            final LoadUserRequest loadUserRequest = new LoadUserRequest(userId == null ? "" : userId, this);
            final CoreRequestScheduler scheduler = userCore.requestScheduler;
            // The load is posted to the scheduler's handler inside a CancelAndScheduleRequest. Its
            // result comes back to handleLoadUserSuccess or handleLoadUserError, because this job
            // is the request's listener.
            scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, loadUserRequest));
        }
        return Unit.INSTANCE;
    }

    // region LoadCarThingRequest.ILoadCarThingListener implementation
    @Override
    public void handleLoadCarThingError() {
        this.notifyFailure();
    }

    @SuppressWarnings("RedundantSuppression") // id parameter is required but not used
    @Override
    public void handleLoadCarThingSuccess(final String id, final CarThing thing) {
        // Only successful loads lower the counter.
        --this.pendingThingRequests;
        RydLog.logDebug(this, "Thing request succeeded. Waiting for " + this.pendingThingRequests + " more responses");

        this.notifySucceededOnceAllThingsLoaded();
    }

    /**
     * Reached once the last pending load succeeds, or with no things at all. The listener ref is
     * cleared so success is reported once.
     */
    private void notifySucceededOnceAllThingsLoaded() {
        if (this.pendingThingRequests == 0) {
            // Things are reported as loaded before the caller hears of success.
            this.core.things.notifyThingsLoaded();

            final CoreModuleUser.IChangePasswordLoginListener listener = this.listenerRef.get();

            if (listener != null) {
                listener.onPasswordChangeSucceeded();
                this.listenerRef = new WeakReference<>(null);
            }
        }
    }
    // endregion

    // region LoadUserRequest.ILoadUserRequestListener implementation
    @Override
    public void handleLoadUserError() {
        this.notifyFailure();
    }

    @Override
    public void handleLoadUserSuccess(final User u) {
        // A success callback without a user is treated as failure, and a warning log is sent
        // through the core.
        if (u == null) {
            this.userModule.core.sendLog("Invalid state: Fetched user missing!",
                CommConstants.SendLog.SendLogTrigger.WARNING);
            this.notifyFailure();

            return;
        }

        this.userModule.setUser(u);

        // The job registers as account listener before the data reload, so an account loaded by
        // that reload reaches onAccountLoaded.
        this.accountModule.addListener(this);
        this.core.dataModule.reload();
    }
    // endregion

}
