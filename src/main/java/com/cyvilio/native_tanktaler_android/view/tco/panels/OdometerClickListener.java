package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.tco.session.TcoSessionInteraction;

/** Click handler of the TCO panels; the index names what a tap on the target does. */
final class OdometerClickListener implements View.OnClickListener {

    private final Object target;

    private final int index;

    OdometerClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                ((TcoInputPanelCategory.CategoriesListViewHolder) target).onRowTapped();
                break;
            case 1:
            case 2:
            case 3:
                // a tap on a panel's tap guard leaves the input
                ((ABaseTcoOverlayPanel) target).clearSelection();
                break;
            case 7:
                ((TcoPanelTimeOnly) target).session.interaction.setFocus(TcoSessionInteraction.InteractionFocus.time);
                break;
            default:
                // the sending panel's guard only swallows taps
                break;
        }
    }
}
