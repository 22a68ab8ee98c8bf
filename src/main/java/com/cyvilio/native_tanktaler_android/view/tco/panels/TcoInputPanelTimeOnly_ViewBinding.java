/*
 * Binds the time-only panel: its input area, date-time picker and recurrence picker. A debounced
 * tap on the repeat indicator calls showRecurrencePicker(true). The base binding for the tap guard
 * runs first in the constructor and last in unbind.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;

public class TcoInputPanelTimeOnly_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
    public TcoInputPanelTimeOnly target;

    public View recurrenceButtonView;

    public TcoInputPanelTimeOnly_ViewBinding(final TcoInputPanelTimeOnly target, View source) {
        super(target, source);
        this.target = target;

        target.inputRoot = Utils.findRequiredViewAsType(source, R.id.panel_input_dateandtimearea, "field 'inputRoot'", ViewGroup.class);
        target.dateTimePicker = Utils.findRequiredViewAsType(source, R.id.dateandtime_datepicker, "field 'dateTimePicker'", DateTimePickerView.class);
        // Requires a RecurrencePickerView, whose own binding wires the five recurrence options.
        target.recurrencePicker = Utils.findRequiredViewAsType(source, R.id.repeatpicker, "field 'recurrencePicker'", RecurrencePickerView.class);

        // Bound for its click handler only; the panel keeps no field for this view, so only this
        // binding holds it.
        View view = Utils.findRequiredView(source, R.id.repeat_indicator_button, "method 'onRepeatTextTapped'");
        recurrenceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Only reveals the picker; the recurrence value is chosen inside it.
                target.showRecurrencePicker(true);
            }
        });
    }

    @Override
    public void unbind() {
        TcoInputPanelTimeOnly target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputRoot = null;
        target.dateTimePicker = null;
        target.recurrencePicker = null;

        recurrenceButtonView.setOnClickListener(null);
        recurrenceButtonView = null;

        // The base releases the tap guard and input container last.
        super.unbind();
    }
}
