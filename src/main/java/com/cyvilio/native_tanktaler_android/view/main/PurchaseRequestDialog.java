/*
 * Shows a premium-subscription purchase request for one car and keeps it in step with that car's
 * subscription state. shouldShowSubscriptionDialog decides from the current car's dialog state and
 * the static shownThingIds set whether the dialog is shown. u1 records the current car id and
 * binds views; s1 registers the dialog as a car listener, marks the car as shown, animates it in
 * and refreshes it; t1 unregisters it. Tapping activate stores a per-car flag in UIStorage and
 * opens the subscription URL. While that flag is set, the dialog polls the car through
 * PollListener until a load succeeds, which clears the flag and refreshes the view.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import com.cyvilio.native_tanktaler_android.view.util.functions.WebUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.listeners.ICarThingListener;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscription;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeaturePremiumSubscription.DialogState;
import com.cyvilio.native_tanktaler_android.core.model.user.User;
import com.cyvilio.native_tanktaler_android.core.requests.LoadCarThingRequest;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.native_tanktaler_android.view.TankTalerActivity;
import com.cyvilio.native_tanktaler_android.view.login_register.LoginRegisterActivity;
import com.cyvilio.native_tanktaler_android.view.util.AnimationBuilder;
import com.cyvilio.native_tanktaler_android.view.util.UIStorage;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class PurchaseRequestDialog extends DialogFragment implements ICarThingListener {

    /**
     * Static, so it is shared by every instance for as long as the class is loaded. s1 adds the
     * car id, onActivateButtonTapped removes it, and shouldShowSubscriptionDialog reads it for the
     * purchaseRequest state.
     */
    public static final Set<String> shownThingIds = new HashSet<>();

    @BindView(R.id.HOME_dialog_purchase_car_name)
    public TextView carName;
    @BindView(R.id.HOME_dialog_purchase_text)
    public TextView messageView;
    @BindView(R.id.HOME_dialog_purchase_btn_snooze)
    public View snoozeButton;
    @BindView(R.id.HOME_dialog_purchase_btn_ok)
    public MaterialButton activateButton;
    @BindView(R.id.HOME_dialog_purchase_btn_next_car)
    public View switchCarButton;
    @BindView(R.id.HOME_dialog_purchase_polling_overlay)
    public View pollingOverlay;

    public Unbinder unbinder;

    /**
     * rootView is the root layout that s1 slides in. thingId is the current car id captured once
     * in u1 and used for every later lookup, even if the current car changes afterwards.
     */
    public View rootView;
    public String thingId;

    //**************************************************************************
    // LOGIC
    //**************************************************************************

    public static void schedulePoll(@NonNull final PurchaseRequestDialog dialog) {

        // Starts a load of the dialog's car with a new PollListener; PollListener calls this again
        // after each failed load.
        Core.instance.things.loadCarThing(new PollListener(dialog), dialog.thingId);
    }

    public static boolean shouldShowSubscriptionDialog() {

        final CarThing currentCar = Core.instance.things.getCurrentCar();
        if (currentCar == null) {
            RydLog.logWarning("No current car! Logged out? Not showing subscription expiration dialog.");
            return false;
        }

        // Each state decides differently: noPurchaseRequest never shows, purchaseRequestWithSkip
        // shows every time, and purchaseRequest shows once per car until its id leaves
        // shownThingIds. A null state would throw NullPointerException at the switch.
        final DialogState state = currentCar.featuresAspect().premiumSubscriptionFeature().getDialogState();
        switch (state) {
            case noPurchaseRequest:
                return false;
            case purchaseRequestWithSkip:
                // Always show in this state.
                return true;
            case purchaseRequest:
                // Only if not shown for this thing yet.
                final String thingId = currentCar.getId();
                return !shownThingIds.contains(thingId);
        }
        // Reached only for a state value the switch does not list.
        RydLog.logError("PurchaseRequestDialog", "Unexpected dialogState: " + state + ". Fallback to not showing dialog.", null);
        return false;
    }

    //**************************************************************************
    // INTERFACE
    //**************************************************************************

    @Override
    public void onCarThingChanged() {
        // Any car change re-renders from the cached car, which may also lead to S1 if no purchase
        // is requested any more.
        refreshDialogState();
    }

    //**************************************************************************
    // HELPERS
    //**************************************************************************

    public boolean isActivationStarted(@NonNull final String thingId) {

        // The flag is stored per car under "subActStarted_" plus the id, for example
        // "subActStarted_42" for id 42, and reads as false when it has never been written.
        return UIStorage.getStorage(A0()).getBoolean2("subActStarted_" + thingId, false);
    }

    public void setActivationStarted(@NonNull final String thingId, final boolean activationStarted) {

        UIStorage.getStorage(A0()).putBoolean("subActStarted_" + thingId, activationStarted);
    }

    //**************************************************************************
    // LIFECYCLE
    //**************************************************************************

    @Override
    public View d1(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_purchase_request, container, false);
    }

    @Override
    public void f1() {

        this.unbinder.unbind();
        super.f1();
    }

    @Override
    public void s1() {

        super.s1();
        // This registration is undone in t1; until then the listener set refers to this dialog.
        Core.instance.events.carThingListeners.add(this);
        // Marking the car here means that, in the purchaseRequest state, the dialog is not offered
        // again for it unless activate is tapped.
        shownThingIds.add(thingId);

        // Slide the dialog in from below
        this.rootView.setTranslationY(ViewUtils.dpToPx(A0(), 80));
        // The root starts 80 dp lower. The first step only carries a 500 duration, and the second
        // returns translationY to 0 with a 300 duration.
        final AnimationBuilder animation = new AnimationBuilder(this.rootView);
        animation.nextStep();
        animation.duration(500);
        animation.nextStep();
        animation.translationY(0.0F);
        animation.duration(300);
        animation.start();

        // Refresh view
        refreshDialogState();

        // Poll if activation started
        if (isActivationStarted(thingId)) {
            // A flag left set by onActivateButtonTapped, from this dialog or an earlier one for
            // the same car, starts a poll here; PollListener clears it once a load succeeds.
            Core.instance.things.loadCarThing(new PollListener(this), thingId);
        }
    }

    @Override
    public void t1() {

        super.t1();
        // Pairs with the add in s1, so a dialog that is no longer in use stops getting car
        // changes.
        Core.instance.events.carThingListeners.remove(this);
    }

    //**************************************************************************
    // EVENTS
    //**************************************************************************

    @Override
    public void u1(final View view, final Bundle savedInstanceState) {

        // Init view
        this.unbinder = ButterKnife.bind(this, view);

        // Current car thing
        thingId = Core.instance.things.getCurrentCarId();

        this.rootView = view.findViewById(R.id.HOME_dialog_purchase_root_layout);
        // A tap anywhere on the root layout goes through onSwitchCarTapped, which logs out.
        this.rootView.setOnClickListener(this::onSwitchCarTapped);
    }

    public final void refreshDialogState() {

        // Get state
        final CarThingFeaturePremiumSubscription premiumSubscription;
        // With no cached car, a default CarThingFeaturePremiumSubscription is used and the car
        // name text is left unchanged.
        CarThing carThing = Core.instance.things.getCarThing(thingId);
        if (carThing != null) {
            premiumSubscription = carThing.featuresAspect().premiumSubscriptionFeature();
            carName.setText(carThing.getNickName());
        } else {
            premiumSubscription = new CarThingFeaturePremiumSubscription();
        }

        // Nothing is requested, so S1 is called and no view is updated.
        if (premiumSubscription.getDialogState() == DialogState.noPurchaseRequest) {
            RydLog.logInfo("Dialog state is 'noPurchaseRequest' :) Dismissing dialog immediately.");
            S1(false, false);
            return;
        }

        // A known expiry date means there was a subscription before
        final boolean isRenewal = premiumSubscription.getExpiryDate() != null;
        // Only purchaseRequestWithSkip is cancelable; that state shows snooze and hides switch
        // car.
        final boolean isCancelable = premiumSubscription.getDialogState() == DialogState.purchaseRequestWithSkip;

        // Apply to view
        V1(isCancelable);
        snoozeButton.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
        // Switch car appears only when the dialog can't be skipped and more than one car exists.
        // For example, purchaseRequest with two cars shows it and turns the activate button teal,
        // while a single car gets the single-button background.
        final boolean showSwitchCar = !isCancelable && Core.instance.getCarThings().length > 1;
        switchCarButton.setVisibility(showSwitchCar ? View.VISIBLE : View.GONE);
        if (showSwitchCar) {
            activateButton.setBackgroundColor(I0().getColor(R.color.brightTeal));
        } else {
            activateButton.setBackgroundResource(R.drawable.dialog_button_single);
        }
        // A known expiry date selects the prolong label and a message built from the user's first
        // name (empty when there is no current user) and the formatted date; isExpired chooses
        // between the expired and will-expire wording.
        activateButton.setText(isRenewal ?
            R.string.HOME_dialog_btn_prolong_subscription :
            R.string.HOME_dialog_btn_activate_subscription);
        if (isRenewal) {
            final User user = Core.instance.account.currentUser;
            final String firstName = user != null ? user.getFirstName() : "";
            final CharSequence expiryDate = Util.formatDate(premiumSubscription.getExpiryDate());
            final int messageResId = premiumSubscription.isExpired() ?
                R.string.HOME_dialog_subscription_expired :
                R.string.HOME_dialog_subscription_will_expire;
            messageView.setText(this.A0().getString(messageResId, firstName, expiryDate));
            carName.setVisibility(View.VISIBLE);
        } else {
            messageView.setText(R.string.HOME_dialog_initial_subscription_required);
            carName.setVisibility(View.GONE);
        }

        // Set polling overlay visibility
        final boolean isActivationStarted = isActivationStarted(thingId);
        // The overlay stays visible while the activation flag is set, and PollListener clears that
        // flag on a successful load.
        pollingOverlay.setVisibility(isActivationStarted ? View.VISIBLE : View.GONE);
    }

    public void onSwitchCarTapped(final View view) {

        // The flag is raised before logoutToLogin runs, so it is already set while the logout
        // happens.
        if (this.A0() instanceof TankTalerActivity) {
            ((TankTalerActivity) this.A0()).logoutInProgress = true;
        }
        logoutToLogin();
    }

    public void logoutToLogin() {

        // When x0 is null nothing happens, not even the logout. Otherwise the order is: logout,
        // S1, start LoginRegisterActivity, then finish the activity.
        final Activity activity = this.x0();
        if (activity == null) {
            return;
        }
        Core.instance.logout();
        S1(false, false);
        activity.startActivity(new Intent(this.A0(), LoginRegisterActivity.class));
        activity.finish();
    }

    @OnClick(R.id.HOME_dialog_purchase_btn_ok)
    public void onActivateButtonTapped() {

        // Mark as activation started. This forces polling when the dialog is re-shown.
        setActivationStarted(thingId, true);
        // Removing the id lets shouldShowSubscriptionDialog offer the dialog again for this car in
        // the purchaseRequest state.
        shownThingIds.remove(thingId);
        // The flag is written before the URL opens and before S1, so a later s1 for this car
        // starts polling.
        WebUtils.INSTANCE.openUrlInBrowser(this.A0(), Core.instance.account.getSubscriptionUrl(), true);
        // Dismiss the dialog
        S1(false, false);
    }

    @OnClick(R.id.HOME_dialog_purchase_btn_snooze)
    public void onSnoozeButtonTapped() {

        // Snooze only calls S1; the car stays in shownThingIds and the activation flag is left
        // unchanged.
        S1(false, false);
    }

    //**************************************************************************
    // CLASS LOAD CARS LISTENER
    //**************************************************************************

    /** Loads the car thing and polls again after errors while the dialog still exists. */
    public static class PollListener implements LoadCarThingRequest.ILoadCarThingListener {

        /**
         * A weak reference, so a pending load does not keep the dialog reachable; once the dialog
         * is collected, results are dropped and polling stops.
         */
        public final WeakReference<PurchaseRequestDialog> dialogRef;

        public PollListener(final PurchaseRequestDialog dialog) {

            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleLoadCarThingError() {

            RydLog.logWarning("Poll failed. Scheduling next poll...");
            // Retries right away, with no delay or limit, for as long as the dialog is still
            // reachable.
            final PurchaseRequestDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                RydLog.logWarning("Scheduling next poll...");
                PurchaseRequestDialog.schedulePoll(dialog);
            } else {
                RydLog.logWarning("NOT scheduling next poll: Dialog no longer present");
            }
        }

        @Override
        public void handleLoadCarThingSuccess(final String thingId, final CarThing carThing) {

            final CarThingFeaturePremiumSubscription
                feature =
                carThing.featuresAspect().premiumSubscriptionFeature();
            RydLog.logInfo("Poll succeeded. Subscription now enabled: " + feature.isEnabled() + ", expired: "
                + feature.isExpired());
            final PurchaseRequestDialog dialog = this.dialogRef.get();
            if (dialog != null) {
                // Clears the flag for the id reported by the load, then re-renders, which hides
                // the overlay and may call S1 if no purchase is requested any more.
                dialog.setActivationStarted(thingId, false);
                dialog.refreshDialogState();
            }
        }
    }
}
