/*
 * Binds the manual date-and-time panel: its input area, repeat label, date-time picker, recurrence
 * picker and recurrence label. A debounced tap on the repeat indicator calls
 * showRecurrencePicker(true). The base binding for the tap guard runs first in the constructor and
 * last in unbind.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;

public class TcoInputPanelTimeManual_ViewBinding extends ABaseTcoOverlayPanel_ViewBinding {
    public TcoInputPanelTimeManual target;

    /**
     * Kept so unbind can remove the listener after the panel's own recurrenceButton field has been
     * cleared.
     */
    public View recurrenceButtonView;

    public TcoInputPanelTimeManual_ViewBinding(final TcoInputPanelTimeManual target, View source) {
        super(target, source);
        this.target = target;

        // Each required typed lookup fails if the view is missing or has the wrong type; the first
        // failure stops binding of the later fields.
        target.inputRoot = Utils.findRequiredViewAsType(source, R.id.panel_input_dateandtimearea, "field 'inputRoot'", ViewGroup.class);
        target.repeatButtonLabel = Utils.findRequiredViewAsType(source, R.id.repeat_indicator_text, "field 'repeatButtonLabel'", TextView.class);
        target.dateTimePicker = Utils.findRequiredViewAsType(source, R.id.dateandtime_datepicker, "field 'dateTimePicker'", DateTimePickerView.class);
        target.recurrencePicker = Utils.findRequiredViewAsType(source, R.id.repeatpicker, "field 'recurrencePicker'", RecurrencePickerView.class);
        // Stored as a plain View because no typed access is requested for it.
        target.recurrenceLabel = Utils.findRequiredView(source, R.id.repeatpicker_subtitle, "field 'recurrenceLabel'");

        View view = Utils.findRequiredView(source, R.id.repeat_indicator_button, "field 'recurrenceButton' and method 'onRepeatTextTapped'");
        target.recurrenceButton = view;
        recurrenceButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Only shows the picker; the recurrence value changes later, through the picker's
                // own option handlers.
                target.showRecurrencePicker(true);
            }
        });
    }

    @Override
    public void unbind() {
        TcoInputPanelTimeManual target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputRoot = null;
        target.repeatButtonLabel = null;
        target.dateTimePicker = null;
        target.recurrencePicker = null;
        target.recurrenceLabel = null;
        // Each field set in the constructor is cleared here.
        target.recurrenceButton = null;

        recurrenceButtonView.setOnClickListener(null);
        recurrenceButtonView = null;

        // The base releases the tap guard and input container last.
        super.unbind();
    }
}
