/*
 * Builds the warnings filter panel. It inflates its layout, checks that the arrow and the three
 * sub-filter buttons exist, and gives each button a FilterEventsClickListener with index 0, 1 or
 * 2. A missing view aborts construction with a NullPointerException that names it. The enum lists
 * the sub-filters that OnSelectListener reports.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.warnings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;
import com.cyvilio.native_tanktaler_android.view.util.views.VectorCompatButton;

import java.util.HashSet;

import listeners.FilterEventsClickListener;

public class FilterWarningsPanel extends AFilterPanel {

    public interface OnSelectListener {
        void onSubFilterSelected(WarningSubFilterType warningSubFilterType);
    }

    /**
     * This is a raw set, so any object can be added; a listener added twice is kept once.
     */
    public final HashSet listeners = new HashSet();

    public enum WarningSubFilterType {
        All,
        Battery,
        Dtc
    }

    public FilterWarningsPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied
        // before addView.
        View view = View.inflate(context, R.layout.panel_filter_warnings, null);
        addView(view);
        // Holds the id of the required view that is checked next, reported if it is missing
        int missingId = R.id.arrow;
        // Nested in the order arrow, all, battery, dtc, so the first absent view is the one
        // reported.
        if (ViewBindings.findChildViewById(view, R.id.arrow) != null) {
            missingId = R.id.filterWarningsButtonAll;
            View allButton = (VectorCompatButton) ViewBindings.findChildViewById(view, R.id.filterWarningsButtonAll);
            if (allButton != null) {
                missingId = R.id.filterWarningsButtonBattery;
                View batteryButton = (VectorCompatButton) ViewBindings.findChildViewById(view, R.id.filterWarningsButtonBattery);
                if (batteryButton != null) {
                    missingId = R.id.filterWarningsButtonDtc;
                    View dtcButton = (VectorCompatButton) ViewBindings.findChildViewById(view, R.id.filterWarningsButtonDtc);
                    if (dtcButton != null) {
                        RelativeLayout relativeLayout = (RelativeLayout) view;
                        // The indices 0, 1 and 2 line up with the ordinals of All, Battery and
                        // Dtc.
                        allButton.setOnClickListener(new FilterEventsClickListener(this, 0));
                        batteryButton.setOnClickListener(new FilterEventsClickListener(this, 1));
                        dtcButton.setOnClickListener(new FilterEventsClickListener(this, 2));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
