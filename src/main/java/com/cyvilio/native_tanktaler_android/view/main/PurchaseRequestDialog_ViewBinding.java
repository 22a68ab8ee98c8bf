/*
 * Binds the purchase dialog's views to PurchaseRequestDialog's fields and wires taps on snooze,
 * activate and switch car. Snooze and activate go to the dialog's handlers. The switch-car tap
 * instead calls switchCar(1) on Core's things module and then S1(false, false) on the dialog.
 * unbind, allowed once, nulls every bound field and removes the three click listeners.
 */
package com.cyvilio.native_tanktaler_android.view.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;

// Generated code from Butter Knife. Do not modify!
public class PurchaseRequestDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which makes a second unbind throw.
   */
  public PurchaseRequestDialog target;

  public View snoozeButtonView;

  public View activateButtonView;

  public View switchCarButtonView;

  @UiThread
  public PurchaseRequestDialog_ViewBinding(final PurchaseRequestDialog target, final View source) {
    this.target = target;

    View view;
    target.carName = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_purchase_car_name, "field 'carName'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.HOME_dialog_purchase_text, "field 'messageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.HOME_dialog_purchase_btn_snooze, "field 'snoozeButton' and method 'onSnoozeButtonTapped'");
    target.snoozeButton = view;
    snoozeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onSnoozeButtonTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.HOME_dialog_purchase_btn_ok, "field 'activateButton' and method 'onActivateButtonTapped'");
    // The activate view is looked up as a plain View and cast to MaterialButton separately;
    // castView fails if the layout uses another type for that id.
    target.activateButton = Utils.castView(view, R.id.HOME_dialog_purchase_btn_ok, "field 'activateButton'", MaterialButton.class);
    activateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onActivateButtonTapped();
      }
    });
    // This tap passes 1 to switchCar before calling S1, and it calls no handler method of the
    // dialog.
    view = Utils.findRequiredView(source, R.id.HOME_dialog_purchase_btn_next_car, "field 'switchCarButton' and method 'onCancelButtonTapped'");
    target.switchCarButton = view;
    switchCarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        // Switch to the next car and dismiss
        Core.instance.things.switchCar(1);
        target.S1(false, false);
      }
    });
    // The overlay gets no listener, so unbind only has to null its field.
    target.pollingOverlay = Utils.findRequiredView(source, R.id.HOME_dialog_purchase_polling_overlay, "field 'pollingOverlay'");
  }

  @Override
  public void unbind() {
    final PurchaseRequestDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carName = null;
    target.messageView = null;
    target.snoozeButton = null;
    target.activateButton = null;
    target.switchCarButton = null;
    target.pollingOverlay = null;

    // The listeners are cleared through the saved views, because the target's fields are already
    // null at this point.
    snoozeButtonView.setOnClickListener(null);
    snoozeButtonView = null;
    activateButtonView.setOnClickListener(null);
    activateButtonView = null;
    switchCarButtonView.setOnClickListener(null);
    switchCarButtonView = null;
  }
}
