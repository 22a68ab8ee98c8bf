/*
 * Connects the views of XCallFragment's layout to the fragment's fields and gives three of those
 * views debounced click handlers. There are three groups of views, each with a card, a title, info
 * texts and a sponsor logo: e-call, m-call and b-call. The m-call action button sends an
 * assistance request for the current car and then refreshes the m-call card. The two opt-in
 * buttons each show an opt-in dialog. The constructor must run once, before the fragment uses its
 * fields, and unbind() then clears those fields and removes the listeners; a second unbind()
 * throws.
 */
package com.cyvilio.native_tanktaler_android.view.ecall;

import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.util.PlatformVersion;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.ecall.CoreModuleECall;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureMCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCall;
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeatureXCallAssistRequest;
import com.cyvilio.native_tanktaler_android.view.util.views.SlideUpPanel;
import com.cyvilio.ryd.ui_library.RydDialogFragment;
import com.cyvilio.ryd.utils.RydLog;

import java.util.Map;

public class XCallFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); null means the bindings are already gone,
   * which is how unbind() detects a second call.
   */
  public XCallFragment target;

  /**
   * Holds the raw clickable view for the m-call button, separate from the fragment field, so
   * unbind() can still remove its listener after the fragment's fields are nulled.
   */
  public View mCallButtonView;

  public View mCallTermsButtonView;

  public View bCallOptinButtonView;

  /**
   * Every id looked up here must exist in source, or the lookup fails; the quoted description is
   * only used to name the field or method in that failure message.
   */
  public XCallFragment_ViewBinding(final XCallFragment target, View source) {
    this.target = target;

    // Reused for each of the three clickable views: it holds the uncast view, which is both stored
    // in a field of this class and given the click listener.
    View view;
    target.eCallCard = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_card, "field 'eCallCard'", ECallDataCard.class);
    target.eCallTitle = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_label_title, "field 'eCallTitle'", TextView.class);
    target.eCallActivateSwitchLabel = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_label_activateSwitch, "field 'eCallActivateSwitchLabel'", TextView.class);
    target.eCallActivateSwitch = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_switch_activate, "field 'eCallActivateSwitch'", SwitchCompat.class);
    target.eCallStatusLabel = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_label_status, "field 'eCallStatusLabel'", TextView.class);
    target.eCallCardActionButton = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_button_cardAction, "field 'eCallCardActionButton'", TextView.class);
    target.ecallInfoTitle = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_information_title, "field 'ecallInfoTitle'", TextView.class);
    target.ecallInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_information_text, "field 'ecallInfoText'", TextView.class);
    target.mCallCard = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_card, "field 'mCallCard'", ECallDataCard.class);
    target.mCallTitle = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_label_title, "field 'mCallTitle'", TextView.class);
    // The lookup and the cast are done in two steps so the plain View can be kept in
    // mCallButtonView for unbind().
    view = Utils.findRequiredView(source, R.id.fragmentMCall_button_action, "field 'mCallButton' and method 'onMCallActionButtonTapped'");
    target.mCallButton = Utils.castView(view, R.id.fragmentMCall_button_action, "field 'mCallButton'", AppCompatButton.class);
    mCallButtonView = view;
    // The debouncing listener ignores taps that follow too quickly on an earlier one, so a double
    // tap does not send two assistance requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Core and the current car id are read on each tap, not at bind time, so the request goes
        // to whichever car is selected when the button is pressed.
        Core core = Core.instance;
        CoreModuleECall eCallModule = core.eCall;
        String carId = core.things.getCurrentCarId();
        // The location is read once and captured by the response lambda, so the response handler
        // gets the same location that was sent.
        Location location = eCallModule.locationModule.locationTracker.getLastLocation();
        RydLog.logInfo(eCallModule, "TRIGGERING E-CALL for car " + carId + " with location: " + location);
        // Sends an assistance request for the selected car with its current location
        Map requestMap = CarThingFeatureXCallAssistRequest.getRequestMap(location);
        // The request result and a lambda are passed to PlatformVersion.F0; the lambda forwards
        // the response to onAssistRequestResponse with the carId and location captured at tap
        // time.
        PlatformVersion.F0(eCallModule.api.sendAssistRequest(carId, requestMap),
            response -> eCallModule.onAssistRequestResponse(carId, location, response));
        // The card is refreshed right after the request is issued, without waiting for the
        // response; when there is no current car, a null feature is passed on.
        CarThing thing = Core.instance.things.getCurrentCar();
        CarThingFeatureMCall mCallFeature = thing != null ? thing.xCallAspect().getMCallFeature() : null;
        target.updateMCallCard(mCallFeature, true);
      }
    });
    target.mCallInfoTitle = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_information_title, "field 'mCallInfoTitle'", TextView.class);
    target.mCallInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_information_text, "field 'mCallInfoText'", TextView.class);
    target.mCallOptinInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_optin_text, "field 'mCallOptinInfoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragmentMCall_optin_button, "field 'mCallTermsButton' and method 'onmCallOptInTapped'");
    target.mCallTermsButton = Utils.castView(view, R.id.fragmentMCall_optin_button, "field 'mCallTermsButton'", Button.class);
    mCallTermsButtonView = view;
    // Shows the m-call opt-in dialog; the tap does nothing when the fragment reports no m-call
    // feature.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CarThingFeatureXCall call = target.getMCallFeature();
        if (call != null) {
          RydDialogFragment.Builder builder = new RydDialogFragment.Builder();
          builder.setTitle(call.getTitle());
          // Message and both button labels are shared with the b-call opt-in dialog; only the
          // title (from the feature) and the tag differ.
          builder.setMessage(R.string.ECALL_optin_message);
          builder.setPositiveButton(R.string.ECALL_optin_button_accept);
          builder.setNegativeButton(R.string.ECALL_optin_button_later);
          // The tag tells this dialog apart from the b-call one, which uses the same builder
          // settings.
          builder.show(target.z0(), "DIALOG_TAG_OPTIN_MCALL");
        }
      }
    });
    target.bCallCard = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_card, "field 'bCallCard'", ECallDataCard.class);
    target.bCallTitle = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_label_title, "field 'bCallTitle'", TextView.class);
    target.bCallActionButtonsInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_button_actionsInfoText, "field 'bCallActionButtonsInfoText'", TextView.class);
    target.bCallActionButtonsContainer = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_button_actionsContainer, "field 'bCallActionButtonsContainer'", LinearLayout.class);
    target.bCallInfoTitle = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_information_title, "field 'bCallInfoTitle'", TextView.class);
    target.bCallInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_information_text, "field 'bCallInfoText'", TextView.class);
    target.bCallOptinInfoText = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_optin_text, "field 'bCallOptinInfoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragmentBCall_optin_button, "field 'bCallOptinButton' and method 'onBCallOptInTapped'");
    target.bCallOptinButton = Utils.castView(view, R.id.fragmentBCall_optin_button, "field 'bCallOptinButton'", Button.class);
    bCallOptinButtonView = view;
    // Same flow as the m-call opt-in, but it reads the b-call feature and shows its dialog under
    // the b-call tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        CarThingFeatureXCall call = target.getBCallFeature();
        if (call != null) {
          RydDialogFragment.Builder builder = new RydDialogFragment.Builder();
          builder.setTitle(call.getTitle());
          builder.setMessage(R.string.ECALL_optin_message);
          builder.setPositiveButton(R.string.ECALL_optin_button_accept);
          builder.setNegativeButton(R.string.ECALL_optin_button_later);
          builder.show(target.z0(), "DIALOG_TAG_OPTIN_BCALL");
        }
      }
    });
    target.eCallSponsorLogo = Utils.findRequiredViewAsType(source, R.id.fragmentEcall_image_sponsorLogo, "field 'eCallSponsorLogo'", ImageView.class);
    target.mCallLogoView = Utils.findRequiredViewAsType(source, R.id.fragmentMCall_image_sponsorLogo, "field 'mCallLogoView'", ImageView.class);
    target.bCallLogoView = Utils.findRequiredViewAsType(source, R.id.fragmentBCall_image_sponsorLogo, "field 'bCallLogoView'", ImageView.class);
    target.sendingOverlay = Utils.findRequiredViewAsType(source, R.id.eCall_sendingOverlay, "field 'sendingOverlay'", SlideUpPanel.class);
    target.overlayText = Utils.findRequiredViewAsType(source, R.id.sending_overlay_text, "field 'overlayText'", TextView.class);
    // Bound as a plain View without a cast, so any view type in the layout fits this field.
    target.activatingDeactivatingOverlay = Utils.findRequiredView(source, R.id.activating_deactivating_overlay, "field 'activatingDeactivatingOverlay'");
    target.activatingDeactivatingTextView = Utils.findRequiredViewAsType(source, R.id.activatingDeactivatingText, "field 'activatingDeactivatingTextView'", TextView.class);
  }

  /**
   * Must run at most once per binding; it drops every view reference the constructor gave the
   * fragment.
   */
  @Override
  public void unbind() {
    XCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding counts as released and a later call
    // throws.
    this.target = null;

    target.eCallCard = null;
    target.eCallTitle = null;
    target.eCallActivateSwitchLabel = null;
    target.eCallActivateSwitch = null;
    target.eCallStatusLabel = null;
    target.eCallCardActionButton = null;
    target.ecallInfoTitle = null;
    target.ecallInfoText = null;
    target.mCallCard = null;
    target.mCallTitle = null;
    target.mCallButton = null;
    target.mCallInfoTitle = null;
    target.mCallInfoText = null;
    target.mCallOptinInfoText = null;
    target.mCallTermsButton = null;
    target.bCallCard = null;
    target.bCallTitle = null;
    target.bCallActionButtonsInfoText = null;
    target.bCallActionButtonsContainer = null;
    target.bCallInfoTitle = null;
    target.bCallInfoText = null;
    target.bCallOptinInfoText = null;
    target.bCallOptinButton = null;
    target.eCallSponsorLogo = null;
    target.mCallLogoView = null;
    target.bCallLogoView = null;
    target.sendingOverlay = null;
    target.overlayText = null;
    target.activatingDeactivatingOverlay = null;
    target.activatingDeactivatingTextView = null;

    // The listeners are removed through the stored views because the fragment fields pointing at
    // them are already null; each listener holds a reference to the fragment.
    mCallButtonView.setOnClickListener(null);
    mCallButtonView = null;
    mCallTermsButtonView.setOnClickListener(null);
    mCallTermsButtonView = null;
    bCallOptinButtonView.setOnClickListener(null);
    bCallOptinButtonView = null;
  }
}
