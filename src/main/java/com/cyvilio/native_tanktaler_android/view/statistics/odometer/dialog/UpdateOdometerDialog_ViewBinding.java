/*
 * Binds the odometer dialog. It stores the car avatar and car name views in the dialog's fields
 * and attaches debouncing click listeners to four buttons. Done, confirm-cost and cancel-cost go
 * through the dialog's presenter and its view, just as in UpdateOdometerActivity_ViewBinding; only
 * cancel differs, calling the dialog's S1 with two false arguments instead of finishing an
 * activity. unbind() clears the two fields, detaches every listener and drops the buttons, and it
 * throws if target is already null.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.odometer.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

public class UpdateOdometerDialog_ViewBinding implements Unbinder {

  public UpdateOdometerDialog target;

  public View doneButton;
  public View cancelButton;
  public View confirmCostButton;
  public View cancelCostButton;

  public UpdateOdometerDialog_ViewBinding(final UpdateOdometerDialog target, View source) {
    this.target = target;

    // Both field lookups throw, naming the quoted field, when the id is missing or the view is not
    // of the requested class.
    target.odometerCarAvatarImageView = Utils.findRequiredViewAsType(source,
                                                                     R.id.VIEW_odometer_carThing,
                                                                     "field 'odometerCarAvatarImageView'",
                                                                     CarAvatarImageView.class);
    target.odometerCarNameTextView = Utils.findRequiredViewAsType(source,
                                                                  R.id.TEXT_odometer_carThingName,
                                                                  "field 'odometerCarNameTextView'",
                                                                  TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_done, "method 'onClickDone'");
    this.doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Done goes straight to the presenter, with no view changes made here.
        target.presenter.onDoneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_cancel, "method 'onClickCancel'");
    this.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.S1(false, false);
      }
    });
    view = Utils.findRequiredView(source, R.id.BUTTON_ODOMETER_confirmCost,
                                  "method 'onConfirmCostButtonTapped'");
    this.confirmCostButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Confirming first hides the confirmation and shows the save progress in the view, then
        // lets the presenter act, so the progress is already visible when onCostConfirmed runs.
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
        // Declining the cost brings back the number pad and hides the confirmation; the presenter
        // itself is not told.
        UpdateOdometerPresenter presenter = target.presenter;
        presenter.view.showInputPad();
        presenter.view.hideConfirmation();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateOdometerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.odometerCarAvatarImageView = null;
    target.odometerCarNameTextView = null;

    // Detaching the listeners cuts the link from the views back to the final target that each
    // anonymous listener captured.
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
