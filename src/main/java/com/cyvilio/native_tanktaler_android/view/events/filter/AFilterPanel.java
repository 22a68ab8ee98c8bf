package com.cyvilio.native_tanktaler_android.view.events.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AFilterPanel extends LinearLayout {

    public OnVisibilityChangedListener visibilityListener;

    public AFilterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the coordinator that is informed whenever the visibility of a panel changes
     */
    public interface OnVisibilityChangedListener {
    }

    /**
     * If not <code>null</code> {@link #visibilityListener} will be informed whenever this views
     * visibility changes.
     * @param newListener Listener to register (ignored if <code>null</code>)
     */
    public void setVisibilityChangedListener(final OnVisibilityChangedListener newListener) {
        // A null listener keeps the previously registered one.
        if (newListener == null) {
            return;
        }

        this.visibilityListener = newListener;
    }


    @Override
    public void setVisibility(final int visibility) {
        // The base visibility is applied first, so the scans below already see this panel's new
        // state.
        super.setVisibility(visibility);

        final boolean newVisibility = visibility == View.VISIBLE;
        final FilterPanelCoordinator coordinator = (FilterPanelCoordinator) visibilityListener;
        if (coordinator == null) {
            return;
        }
        // When a panel hides, the overlay stays up until no panel in the coordinator is VISIBLE.
        if (!newVisibility) {
            // hide the overlay once no panel is visible anymore
            boolean allHidden = true;
            for (AFilterPanel panel : coordinator.panels) {
                if (panel.getVisibility() == View.VISIBLE) {
                    allHidden = false;
                    break;
                }
            }

            if (allHidden) {
                coordinator.overlay.setVisibility(View.GONE);
            }
            return;
        }

        coordinator.overlay.setVisibility(View.VISIBLE);

        // hide other panels
        for (AFilterPanel panel : coordinator.panels) {
            if (panel != this) {
                panel.setVisibility(View.GONE);
            }
        }
    }
}
