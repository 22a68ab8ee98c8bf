/*
 * Wires the four buttons of the odometer activity's layout through debouncing click listeners,
 * either to its presenter or to finishing the activity. The button views are kept in fields only
 * so unbind() can detach each listener. target marks whether the binding is still live, and a
 * second unbind() throws.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class UpdateOdometerActivity_ViewBinding implements Unbinder {

  public UpdateOdometerActivity target;

  public View doneButton;
  public View cancelButton;

  public View confirmCostButton;
  public View cancelCostButton;

  public UpdateOdometerActivity_ViewBinding(final UpdateOdometerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted method, when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_done, "method 'onClickDone'");
    this.doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.presenter.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_cancel, "method 'onClickCancel'");
    this.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel leaves the presenter out and simply closes the activity.
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_confirmCost,
                                  "method 'onConfirmCostButtonTapped'");
    this.confirmCostButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view first swaps the confirmation for the save progress, and only then does
        // onCostConfirmed run, so the progress is already showing when the presenter takes over.
        UpdateOdometerPresenter presenter = target.presenter;
        presenter.view.hideConfirmation();
        presenter.view.showSaveProgress();
        presenter.onCostConfirmed();
      }
    });
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_cancelCost,
                                  "method 'onCancelCostTapped'");
    this.cancelCostButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Declining the cost returns to the number pad through the presenter's view only; the
        // presenter itself is not told.
        UpdateOdometerPresenter presenter = target.presenter;
        presenter.view.showInputPad();
        presenter.view.hideConfirmation();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Each anonymous listener holds the final target, so detaching them stops the views from
    // keeping the activity reachable.
    this.doneButton.setOnClickListener(null);
    this.doneButton = null;
    this.cancelButton.setOnClickListener(null);
    this.cancelButton = null;
    this.confirmCostButton.setOnClickListener(null);
    this.confirmCostButton = null;
    this.cancelCostButton.setOnClickListener(null);
    this.cancelCostButton = null;
  }
}
