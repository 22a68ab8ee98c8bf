/*
 * Binds the single-event delete dialog's views to DeleteSingleEventFragment and wires its buttons.
 * Both cancel controls call onCancelTapped. Confirm marks the fragment as deleting and switches
 * from the confirmation step to the deleting step. After 350 ms it calls deleteFuelTopUp or
 * deleteEvent, depending on the type of the stored event. unbind clears the bound fields, detaches
 * the three listeners and throws if called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectFiltering;
import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;

public class DeleteSingleEventFragment_ViewBinding implements Unbinder {
  public DeleteSingleEventFragment target;

  public View btnCancelView;

  public View cancelButtonView;

  public View confirmButtonView;

  public DeleteSingleEventFragment_ViewBinding(final DeleteSingleEventFragment target,
      View source) {
    this.target = target;

    View view;
    target.tapGuard = Utils.findRequiredView(source, R.id.tapGuard, "field 'tapGuard'");
    // The confirmation step comes from the singleConfirmationStep id, whereas the recurring dialog
    // binds confirmationStep.
    target.confirmationStep = Utils.findRequiredViewAsType(source, R.id.singleConfirmationStep, "field 'confirmationStep'", ViewGroup.class);
    target.confirmMessageText = Utils.findRequiredViewAsType(source, R.id.confirmMessageText, "field 'confirmMessageText'", TextView.class);
    target.deletingStep = Utils.findRequiredViewAsType(source, R.id.deletingStep, "field 'deletingStep'", ViewGroup.class);
    target.failedStep = Utils.findRequiredViewAsType(source, R.id.failedStep, "field 'failedStep'", ViewGroup.class);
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
    view = Utils.findRequiredView(source, R.id.confirmButton, "method 'onConfirmTapped'");
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleting = true;
        ViewUtils.hideView(target.confirmationStep, null);
        ViewUtils.showView(target.deletingStep);
        // The event is looked up by the fragment's eventId only at tap time. If findEvent returns
        // null, the condition below is false and the generic deleteEvent path runs.
        Event event = Core.instance.events.findEvent(target.eventId);
        // fuel top-ups are deleted differently from other events
        if (event != null
            && event.filterAspect().getEventType() == EventAspectFiltering.TriggerEventType.fuel_top_up) {
          // Either deletion is delayed 350 ms so the deleting step can appear first.
          // deleteFuelTopUp is chosen only when the event's filter aspect reports fuel_top_up.
          new TTHandler().postDelayed(target::deleteFuelTopUp, 350L);
        } else {
          new TTHandler().postDelayed(target::deleteEvent, 350L);
        }
      }
    });
  }

  @Override
  public void unbind() {
    DeleteSingleEventFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tapGuard = null;
    target.confirmationStep = null;
    target.confirmMessageText = null;
    target.deletingStep = null;
    target.failedStep = null;

    // Listener views are held in this class rather than on the fragment, so this is the only place
    // their listeners are removed.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
