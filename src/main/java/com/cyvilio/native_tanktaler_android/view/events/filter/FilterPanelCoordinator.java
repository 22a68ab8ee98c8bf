/*
 * Ties a set of filter panels to one shared overlay view. It registers itself as each panel's
 * visibility listener, which AFilterPanel.setVisibility uses to show the overlay and close the
 * other panels. A touch on the overlay hides the overlay and every panel.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter;

import android.view.MotionEvent;
import android.view.View;

public class FilterPanelCoordinator implements AFilterPanel.OnVisibilityChangedListener {

    public final AFilterPanel[] panels;
    public final View           overlay;

    public FilterPanelCoordinator(final View overlay,
                                  final AFilterPanel... panels) {
        this.panels  = panels;
        this.overlay = overlay;

        // Register callbacks to the filters
        for (final AFilterPanel filter : panels) {
            filter.setVisibilityChangedListener(this);
        }

        // initialize the overlay
        this.overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                FilterPanelCoordinator.this.overlay.setVisibility(View.GONE);

                for (final AFilterPanel filter : FilterPanelCoordinator.this.panels) {
                    filter.setVisibility(View.GONE);
                }

                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }
}
