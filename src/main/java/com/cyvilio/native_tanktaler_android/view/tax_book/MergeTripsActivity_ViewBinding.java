/*
 * Wires the merge screen's views to the activity: it finds the done button and the list inside the
 * inflated layout, stores them in the activity's public fields, and installs debounced click
 * handlers. Tapping done sends the currently selected trip range to the event core for merging.
 * Cancel just closes the screen. unbind reverses every assignment and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.core.events.CoreModuleEvents;
import com.cyvilio.native_tanktaler_android.core.events.EventRepository;
import com.cyvilio.native_tanktaler_android.core.model.event.MergeTripParameters;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.ryd.ui_library.RydLoadingDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public class MergeTripsActivity_ViewBinding implements Unbinder {
  public MergeTripsActivity target;

  public View doneButtonView;

  public View cancelButtonView;

  public MergeTripsActivity_ViewBinding(final MergeTripsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'onConfirmTapped'");
    target.doneButton = view;
    doneButtonView = view;
    // The selection is read at tap time, so it reflects whichever start and end trips are chosen
    // then. The loading dialog uses the same tag the activity's merge callbacks look up to dismiss
    // it, so the two strings must stay identical.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        final List<String> mergableEventIds = target.getSelectedTripIds();

        // Show a progress dialog while the trips are merged
        new RydLoadingDialogFragment().show(target.getSupportFragmentManager(), "DIALOG_TAG_MERGING");

        final CoreModuleEvents events = Core.instance.events;
        final String thingId = target.thingId;
        // Only a weak reference to the activity is handed on, so the pending merge does not keep a
        // finished activity reachable.
        final WeakReference reference = new WeakReference<>(target);
        final MergeTripParameters parameters = new MergeTripParameters(thingId, mergableEventIds);
        events.mergeTrips(parameters, reference);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelTapped'");
    cancelButtonView = view;
    // Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED and no merged
    // trip id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    MergeTripsActivity target = this.target;
    // A second unbind throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
    target.list = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
