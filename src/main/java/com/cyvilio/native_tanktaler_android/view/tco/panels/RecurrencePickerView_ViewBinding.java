/*
 * Binds the five recurrence options of the picker: never, weekly, monthly, quarterly and yearly.
 * Each view gets a debouncing listener that calls selectRecurrence with the matching
 * EventAspectCost.RecurrenceType. Picker state therefore changes only through that one method.
 * unbind clears the picker fields set here, removes every listener and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.EventAspectCost;

public class RecurrencePickerView_ViewBinding implements Unbinder {
    public RecurrencePickerView target;

    /**
     * Holds the view of the never option, the first one bound below.
     */
    public View RecurrencePickerView_ViewBinding_View;
    /**
     * The four views below are kept so unbind can detach their listeners.
     */
    public View repeatWeeklyView;
    public View repeatMonthlyView;
    public View repeatQuarterlyView;
    public View repeatYearlyView;

    public RecurrencePickerView_ViewBinding(final RecurrencePickerView target, View source) {
        this.target = target;

        View view;
        // Required lookup: a layout without this id fails here, before any later option is bound.
        view = Utils.findRequiredView(source, R.id.repeat_never, "field 'repeatNever' and method 'onRepeatNeverTapped'");
        target.repeatNever = view;
        RecurrencePickerView_ViewBinding_View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Tapping never passes RecurrenceType.never, the same value that makes the
                // activity's submit skip the occurrence question for a modified event.
                target.selectRecurrence(EventAspectCost.RecurrenceType.never);
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_weekly, "field 'repeatWeekly' and method 'onRepeatWeeklyTapped'");
        repeatWeeklyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectRecurrence(EventAspectCost.RecurrenceType.weekly);
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_monthly, "field 'repeatMonthly' and method 'onRepeatMonthlyTapped'");
        target.repeatMonthly = view;
        repeatMonthlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectRecurrence(EventAspectCost.RecurrenceType.monthly);
            }
        });
        // The quarterly option maps to RecurrenceType.quarterly no matter what method name the
        // description string gives.
        view = Utils.findRequiredView(source, R.id.repeat_quarterly, "field 'repeatQuarterly' and method 'onRepeatQuaterlyTapped'");
        target.repeatQuarterly = view;
        repeatQuarterlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectRecurrence(EventAspectCost.RecurrenceType.quarterly);
            }
        });
        view = Utils.findRequiredView(source, R.id.repeat_yearly, "field 'repeatYearly' and method 'onRepeatYearlyTapped'");
        target.repeatYearly = view;
        repeatYearlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectRecurrence(EventAspectCost.RecurrenceType.yearly);
            }
        });
    }

    @Override
    public void unbind() {
        RecurrencePickerView target = this.target;
        // Throws on a second call because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.repeatNever = null;
        target.repeatMonthly = null;
        target.repeatQuarterly = null;
        target.repeatYearly = null;

        // Listeners are removed from all five option views, so a tap arriving after unbind no
        // longer reaches selectRecurrence.
        RecurrencePickerView_ViewBinding_View.setOnClickListener(null);
        RecurrencePickerView_ViewBinding_View = null;
        repeatWeeklyView.setOnClickListener(null);
        repeatWeeklyView = null;
        repeatMonthlyView.setOnClickListener(null);
        repeatMonthlyView = null;
        repeatQuarterlyView.setOnClickListener(null);
        repeatQuarterlyView = null;
        repeatYearlyView.setOnClickListener(null);
        repeatYearlyView = null;
    }
}
