/*
 * Connects MergeTripsTripRow to its layout. The constructor looks up each required view by id into
 * the row's fields and attaches a click handler to the merge toggle, and unbind clears them again.
 * The click handler changes the merge range held by MergeTripsActivity: it finds the anchor and
 * the tapped trip in the activity's filtered event list, moves the start or end selection, and
 * then asks the activity to refresh its rows. unbind may be called once; a second call throws
 * IllegalStateException.
 */
package com.cyvilio.native_tanktaler_android.view.tax_book;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.ryd.utils.RydLog;

import java.util.List;

public class MergeTripsTripRow_ViewBinding implements Unbinder {
    public MergeTripsTripRow target;

    public View toggleMergeButtonView;

    public MergeTripsTripRow_ViewBinding(MergeTripsTripRow target, View source) {
        this.target = target;

        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
        View view;
        // The view is also kept in toggleMergeButtonView so that unbind can remove the click
        // listener after the row's field is cleared.
        view = Utils.findRequiredView(source, R.id.toggleMergeButton, "field 'toggleMergeButton' and method 'onToggleMergeButtonTapped'");
        target.toggleMergeButton = view;
        toggleMergeButtonView = view;
        // Debounced, so rapid repeated taps are not each handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Taps do nothing until setListener has been called, and the listener must be a
                // MergeTripsActivity or the cast below fails.
                if (target.listener != null) {
                    String tripId = target.tripId;

                    MergeTripsActivity a = (MergeTripsActivity) target.listener;

                    // Positions come from the event list for the activity's trip filter; an index
                    // stays -1 if its id is not in that list.
                    List<String> eventIds = Core.instance.events.getFilteredEventIds(a.createTripFilter());
                    int mergeWithAnchorTripIndex = -1;
                    int originalTripIndex = -1;
                    for (int i = 0; i < eventIds.size(); i++) {
                        String eventId = eventIds.get(i);
                        if (eventId.equals(a.anchorEventId)) {
                            mergeWithAnchorTripIndex = i;
                        }
                        if (eventId.equals(tripId)) {
                            originalTripIndex = i;
                        }
                    }

                    // Nothing changes if either id is missing or if the tapped trip is the anchor
                    // itself.
                    if (!(mergeWithAnchorTripIndex >= 0 && originalTripIndex >= 0 && mergeWithAnchorTripIndex != originalTripIndex)) {
                        RydLog.log(a, "Inavlid selection or missing data. Not changing selection.");
                        return;
                    }

                    // A trip before the anchor in the list moves the start bound, and a trip after
                    // it moves the end bound. Tapping the current bound again shrinks the range by
                    // one step toward the anchor, and tapping any other trip makes that trip the
                    // bound. Example: with the list [A, B, anchor, D], tapping A sets the start to
                    // A, and tapping A again sets it to B. The neighbour index stays in range
                    // because the tapped trip is never at the anchor's own index.
                    if (originalTripIndex < mergeWithAnchorTripIndex) {
                        if (tripId.equals(a.selectedStartTripId)) {
                            a.selectedStartTripId = eventIds.get(originalTripIndex + 1);
                        } else {
                            a.selectedStartTripId = tripId;
                        }
                    } else {
                        if (tripId.equals(a.selectedEndTripId)) {
                            a.selectedEndTripId = eventIds.get(originalTripIndex - 1);
                        } else {
                            a.selectedEndTripId = tripId;
                        }
                    }

                    // The rows are redrawn so they reflect the new start and end selection.
                    a.refreshRows();
                }
            }
        });
        target.mergeIcon = Utils.findRequiredViewAsType(source, R.id.mergeIcon, "field 'mergeIcon'", AppCompatImageView.class);
        target.arrowUp = Utils.findRequiredViewAsType(source, R.id.arrowUp, "field 'arrowUp'", AppCompatImageView.class);
        target.arrowDown = Utils.findRequiredViewAsType(source, R.id.arrowDown, "field 'arrowDown'", AppCompatImageView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
        target.startStreetOrFavName = Utils.findRequiredViewAsType(source, R.id.startStreetOrFavName, "field 'startStreetOrFavName'", TextView.class);
        target.startCity = Utils.findRequiredViewAsType(source, R.id.startCity, "field 'startCity'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
        target.endStreetOrFavName = Utils.findRequiredViewAsType(source, R.id.endStreetOrFavName, "field 'endStreetOrFavName'", TextView.class);
        target.endCity = Utils.findRequiredViewAsType(source, R.id.endCity, "field 'endCity'", TextView.class);
    }

    @Override
    public void unbind() {
        MergeTripsTripRow target = this.target;
        // Reading target into a local first lets the row's fields be cleared after this binding
        // has let go of it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.background = null;
        target.toggleMergeButton = null;
        target.mergeIcon = null;
        target.arrowUp = null;
        target.arrowDown = null;
        target.startTime = null;
        target.startStreetOrFavName = null;
        target.startCity = null;
        target.endTime = null;
        target.endStreetOrFavName = null;
        target.endCity = null;

        // Removes the handler so the view no longer refers back to the row through it.
        toggleMergeButtonView.setOnClickListener(null);
        toggleMergeButtonView = null;
    }
}
