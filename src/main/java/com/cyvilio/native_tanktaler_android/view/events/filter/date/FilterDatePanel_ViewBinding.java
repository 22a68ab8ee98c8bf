/*
 * Connects a date panel's picker and today button to the panel. The constructor stores the picker
 * on the panel and wires the button. A tap sets the panel's calendar to now, moves the picker to
 * that day and hands the calendar to the panel's listener. unbind clears both references and
 * throws if called twice.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.date;

import android.view.View;
import android.widget.DatePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

import java.util.Calendar;

public class FilterDatePanel_ViewBinding implements Unbinder {
  public FilterDatePanel target;

  public View todayView;

  public FilterDatePanel_ViewBinding(final FilterDatePanel target, View source) {
    this.target = target;

    View view;
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'",
        DatePicker.class);
    view = Utils.findRequiredView(source, R.id.todayButton, "method 'onClick'");
    todayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Resets the picker to today and reports the new date
        target.calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, for example 0 for January, which is what
        // DatePicker.updateDate expects, so no offset is added.
        int day = target.calendar.get(Calendar.DAY_OF_MONTH);
        int month = target.calendar.get(Calendar.MONTH);
        int year = target.calendar.get(Calendar.YEAR);
        target.datePicker.updateDate(year, month, day);
        // listener must be set before the first tap, or this throws. It receives the same
        // calendar the panel now holds.
        target.listener.onDateSelected(target.calendar);
      }
    });
  }

  @Override
  public void unbind() {
    FilterDatePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePicker = null;

    // The handler is detached before the field is nulled, so later taps no longer reach the
    // cleared panel.
    todayView.setOnClickListener(null);
    todayView = null;
  }
}
