/*
 * Binds a PayAsYouDriveTermsDialog to its layout and supplies its three behaviours. The terms
 * checkbox enables or disables the activate button. The activate area either highlights an
 * unchecked box or shows the sending panel and queues an activation request on the core request
 * scheduler. The try-again button hides the error panel. The activate handler reads the car's
 * state from the core module and fails locally for a car that is notSponsored. unbind clears the
 * dialog's view fields and all three listeners and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.payd;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.CoreModulePayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.internal.CoreRequestScheduler;
import com.cyvilio.native_tanktaler_android.core.internal.CancelAndScheduleRequest;
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingAspectPayAsYouDrive;
import com.cyvilio.native_tanktaler_android.core.requests.ActivatePayAsYouDriveRequest;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;
import com.cyvilio.ryd.utils.RydLog;

public class PayAsYouDriveTermsDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being filled; set to null by unbind, which marks the binding as cleared.
   */
  public PayAsYouDriveTermsDialog dialog;

  /**
   * These three views are held only so unbind can remove their listeners.
   */
  public View termsCheckBoxView;
  public View activateNowView;
  public View tryAgainView;

  public PayAsYouDriveTermsDialog_ViewBinding(final PayAsYouDriveTermsDialog dialog, View view) {
    this.dialog = dialog;

    dialog.sponsorLogoView = Utils.findRequiredViewAsType(view, R.id.payandrive_terms_dialog_sponsor_logo, "field 'sponsorLogoView'", ImageView.class);
    dialog.insuranceNameView = Utils.findRequiredViewAsType(view, R.id.payandrive_terms_dialog_title, "field 'insuranceNameView'", TextView.class);
    dialog.explanationTextView = Utils.findRequiredViewAsType(view, R.id.payandrive_terms_dialog_text, "field 'explanationTextView'", TextView.class);
    // Looked up as a plain View first so that one reference serves both the CheckBox field and the
    // checked-change listener.
    View checkBoxView = Utils.findRequiredView(view, R.id.payandrive_terms_dialog_checkbox, "field 'termsCheckBox' and method 'onTermsCheckedChanged'");
    dialog.termsCheckBox = Utils.castView(checkBoxView, R.id.payandrive_terms_dialog_checkbox, "field 'termsCheckBox'", CheckBox.class);
    termsCheckBoxView = checkBoxView;
    ((CompoundButton) checkBoxView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // activateButtonTextView is assigned further down, which works because this runs only on a
        // later toggle. Until the first toggle the button keeps whatever enabled state the layout
        // gives it.
        dialog.activateButtonTextView.setEnabled(dialog.termsCheckBox.isChecked());
      }
    });
    dialog.termsCheckBoxLabel = Utils.findRequiredViewAsType(view, R.id.payandrive_terms_dialog_checkbox_label, "field 'termsCheckBoxLabel'", TextView.class);
    dialog.activateButtonTextView = Utils.findRequiredViewAsType(view, R.id.payandrive_terms_dialog_activate_button, "field 'activateButtonTextView'", TextView.class);
    dialog.sendingPanel = Utils.findRequiredView(view, R.id.payandrive_terms_dialog_sending_panel, "field 'sendingPanel'");
    dialog.errorPanel = Utils.findRequiredView(view, R.id.payandrive_terms_dialog_error_panel, "field 'errorPanel'");
    // Taps are taken on the surrounding area rather than on the button text view, whose enabled
    // flag only mirrors the checkbox. The handler re-checks the box itself.
    View activateView = Utils.findRequiredView(view, R.id.payandrive_terms_dialog_activate_button_area, "method 'onActivateNowTapped'");
    activateNowView = activateView;
    activateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // With the terms unaccepted nothing is sent; the checkbox is highlighted to draw attention
        // to it.
        if (!dialog.termsCheckBox.isChecked()) {
          ViewUtils.highlightView(dialog.termsCheckBox);
        } else {
          // Shown before the state check, so the sending panel is visible on the notSponsored
          // failure path as well as on the sending path.
          dialog.sendingPanel.setVisibility(View.VISIBLE);
          CoreModulePayAsYouDrive payAsYouDrive = Core.instance.payAsYouDrive;
          String thingId = dialog.thingId;
          CarThingAspectPayAsYouDrive.PayAsYouDriveState state = payAsYouDrive.getState(thingId);
          // A notSponsored car is not sent to the server; the dialog's error handling runs
          // directly instead.
          if (state == CarThingAspectPayAsYouDrive.PayAsYouDriveState.notSponsored) {
            RydLog.logError("Attempted to activate PAYD for non-sponsored car(" + thingId + "). Fallback to fail.");
            dialog.handleActivatePayAsYouDriveRequestError();
          } else {
            // An already active state is only logged; the request is still sent.
            if (state.isActiveState()) {
              RydLog.logInfo(payAsYouDrive, "PAYD is already active for this thing (" + thingId + "). Sending anyway...");
            }
            // ActivateJob is an inner class of the module instance, created with
            // payAsYouDrive.new, and is handed the thing id and the dialog.
            ActivatePayAsYouDriveRequest request = new ActivatePayAsYouDriveRequest(thingId,
                payAsYouDrive.new ActivateJob(thingId, dialog));
            CoreRequestScheduler scheduler = payAsYouDrive.core.requestScheduler;
            // Posted to the scheduler's handler so that the cancel-and-schedule step runs from
            // that handler's queue rather than inside the click callback.
            scheduler.handler.post(new CancelAndScheduleRequest(scheduler, null, request));
          }
        }
      }
    });
    View tryAgainButtonView = Utils.findRequiredView(view, R.id.payandrive_terms_dialog_error_try_again_button, "method 'onTryAgainTapped'");
    tryAgainView = tryAgainButtonView;
    tryAgainButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Only hides the error panel; the user must tap activate again to resend.
        dialog.errorPanel.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Throws on a second call. Otherwise it nulls each dialog view field and detaches the
   * checked-change listener and both click listeners, so the views stop referencing the dialog
   * through their handlers.
   */
  @Override
  public void unbind() {
    PayAsYouDriveTermsDialog dialog = this.dialog;
    if (dialog == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dialog = null;

    dialog.sponsorLogoView = null;
    dialog.insuranceNameView = null;
    dialog.explanationTextView = null;
    dialog.termsCheckBox = null;
    dialog.termsCheckBoxLabel = null;
    dialog.activateButtonTextView = null;
    dialog.sendingPanel = null;
    dialog.errorPanel = null;

    ((CompoundButton) this.termsCheckBoxView).setOnCheckedChangeListener(null);
    this.termsCheckBoxView = null;
    this.activateNowView.setOnClickListener(null);
    this.activateNowView = null;
    this.tryAgainView.setOnClickListener(null);
    this.tryAgainView = null;
  }
}
