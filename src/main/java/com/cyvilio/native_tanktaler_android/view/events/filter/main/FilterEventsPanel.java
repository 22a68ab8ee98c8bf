/*
 * Builds the event filter panel. It inflates the panel layout, checks that the arrow and the five
 * filter buttons exist, and attaches a FilterEventsClickListener to each button. If any required
 * view is absent, construction fails with a NullPointerException that names that view. Callers
 * register OnSelectListener objects in listeners, and onFilterButtonClicked passes the tapped
 * button's own filter type to every one of them.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;

import java.util.HashSet;

import listeners.FilterEventsClickListener;

public class FilterEventsPanel extends AFilterPanel {

    public interface OnSelectListener {

        void onFilterSelected(int filterType);
    }

    /**
     * Because this is a set, adding the same listener object twice keeps one entry, and
     * notification order follows HashSet iteration rather than registration order.
     */
    public HashSet<OnSelectListener> listeners = new HashSet<>();

    public FilterEventsPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated with attachToRoot false so the parent's layout params are generated, then
        // attached explicitly by addView.
        View view = LayoutInflater.from(context).inflate(R.layout.panel_filter_events, this, false);
        addView(view);
        // Holds the id of the required view that is checked next, reported if it is missing
        int missingId = R.id.arrow;
        // The checks are nested in a fixed order (arrow, all, costs, notes, trips, warnings), so
        // only the first missing view is reported.
        if (ViewBindings.findChildViewById(view, R.id.arrow) != null) {
            missingId = R.id.filterButtonAll;
            View allButton = (FilterButton) ViewBindings.findChildViewById(view, R.id.filterButtonAll);
            if (allButton != null) {
                missingId = R.id.filterButtonCosts;
                View costsButton = (FilterButton) ViewBindings.findChildViewById(view, R.id.filterButtonCosts);
                if (costsButton != null) {
                    missingId = R.id.filterButtonNotes;
                    View notesButton = (FilterButton) ViewBindings.findChildViewById(view, R.id.filterButtonNotes);
                    if (notesButton != null) {
                        missingId = R.id.filterButtonTrips;
                        View tripsButton = (FilterButton) ViewBindings.findChildViewById(view, R.id.filterButtonTrips);
                        if (tripsButton != null) {
                            missingId = R.id.filterButtonWarnings;
                            View warningsButton = (FilterButton) ViewBindings.findChildViewById(view, R.id.filterButtonWarnings);
                            if (warningsButton != null) {
                                RelativeLayout relativeLayout = (RelativeLayout) view;
                                // Each button gets an index from 0 to 4; trips gets 2 and notes
                                // gets 3, although notes is looked up first.
                                allButton.setOnClickListener(new FilterEventsClickListener(this, 0));
                                costsButton.setOnClickListener(new FilterEventsClickListener(this, 1));
                                tripsButton.setOnClickListener(new FilterEventsClickListener(this, 2));
                                notesButton.setOnClickListener(new FilterEventsClickListener(this, 3));
                                warningsButton.setOnClickListener(new FilterEventsClickListener(this, 4));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Casting view to FilterButton means any other view type throws ClassCastException; the value
     * sent is button.getFilterType(), not the listener's index.
     */
    public static void onFilterButtonClicked(FilterEventsPanel panel, View view) {
        FilterButton button = (FilterButton) view;
        for (OnSelectListener listener : panel.listeners) {
            listener.onFilterSelected(button.getFilterType());
        }
    }
}
