/*
 * Binds the recurring-event delete dialog's views to DeleteRecurringEventFragment and wires its
 * clicks. The constructor looks up each required view in source, stores it on the fragment and
 * attaches debounced listeners. The three option rows set the fragment's selectedReach and ask it
 * to refresh. Confirm swaps the confirmation step for the deleting step and schedules the
 * deletion, and two separate cancel controls both forward to onCancelTapped. unbind may run only
 * once; it nulls the fragment's view fields and detaches every listener this class attached.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.RecurringEventModificationReach;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;

public class DeleteRecurringEventFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that the views are written into; unbind sets this to null and uses that null to
   * detect a second call.
   */
  public DeleteRecurringEventFragment target;

  /**
   * Views that received listeners are kept here only so unbind can detach them; btnCancel and
   * cancelButton both route to the same cancel handler.
   */
  public View btnCancelView;

  public View thisOnlyView;

  public View thisAndFutureView;

  public View allView;

  public View confirmButtonView;

  public View cancelButtonView;

  public DeleteRecurringEventFragment_ViewBinding(final DeleteRecurringEventFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, so the layout must contain every id used
    // in this constructor.
    target.tapGuard = Utils.findRequiredView(source, R.id.tapGuard, "field 'tapGuard'");
    target.confirmationStep = Utils.findRequiredViewAsType(source, R.id.confirmationStep, "field 'confirmationStep'", ViewGroup.class);
    target.optionThisOneOnly = Utils.findRequiredView(source, R.id.optionThisOneOnly, "field 'optionThisOneOnly'");
    target.optionThisAndFuture = Utils.findRequiredView(source, R.id.optionThisAndFuture, "field 'optionThisAndFuture'");
    target.optionAll = Utils.findRequiredView(source, R.id.optionAll, "field 'optionAll'");
    view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'onConfirmTapped'");
    target.confirmButton = view;
    confirmButtonView = view;
    // The debouncing listener ignores taps that follow too closely, so a quick double tap on
    // confirm runs this block once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment is marked as deleting before the views swap. deletingStep is read only when
        // the tap happens, so binding it further down in the constructor still leaves it set in
        // time.
        target.deleting = true;
        ViewUtils.hideView(target.confirmationStep, null);
        ViewUtils.showView(target.deletingStep);
        // give the step transition time before deleting
        new TTHandler().postDelayed(target::deleteEvent, 250L);
      }
    });
    target.deletingStep = Utils.findRequiredViewAsType(source, R.id.deletingStep, "field 'deletingStep'", ViewGroup.class);
    target.failedStep = Utils.findRequiredViewAsType(source, R.id.failedStep, "field 'failedStep'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.optionThisOneOnlyButton, "method 'onThisOnlyClicked'");
    thisOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each option tap stores its reach and lets updateOptions redraw the selection; tapping
        // the already selected option stores the same value again.
        target.selectedReach = RecurringEventModificationReach.thisEventOnly;
        target.updateOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionThisAndFutureButton, "method 'onThisAndFutureClicked'");
    thisAndFutureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedReach = RecurringEventModificationReach.thisAndFollowing;
        target.updateOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionAllButton, "method 'onAllClicked'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectedReach = RecurringEventModificationReach.all;
        target.updateOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelTapped'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelTapped'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelTapped();
      }
    });
  }

  @Override
  public void unbind() {
    DeleteRecurringEventFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tapGuard = null;
    target.confirmationStep = null;
    target.optionThisOneOnly = null;
    target.optionThisAndFuture = null;
    target.optionAll = null;
    target.confirmButton = null;
    target.deletingStep = null;
    target.failedStep = null;

    // Only views that carry listeners are kept in this class, so these six are the ones whose
    // listeners are removed.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    thisOnlyView.setOnClickListener(null);
    thisOnlyView = null;
    thisAndFutureView.setOnClickListener(null);
    thisAndFutureView = null;
    allView.setOnClickListener(null);
    allView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
