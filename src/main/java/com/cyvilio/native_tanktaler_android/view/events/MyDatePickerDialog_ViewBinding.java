/*
 * Wires a MyDatePickerDialog's title, date picker and two buttons from its layout, and holds the
 * click handlers for both buttons. Cancel informs the dialog's listener only when the dialog's
 * notifyCancel flag is set, then cancels the dialog. OK hands the picked date to the listener as
 * epoch milliseconds, then dismisses the dialog. Both handlers read the dialog's fields at click
 * time, so the listener and calendar may be set after binding; unbind clears the views and
 * handlers, and a second call throws.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import com.cyvilio.native_tanktaler_android.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyDatePickerDialog_ViewBinding implements Unbinder {
  public MyDatePickerDialog target;

  public View btnCancelView;

  public View btnOkView;

  /**
   * Each required lookup throws if source lacks the id or holds another view type, so the layout
   * must contain all four views.
   */
  public MyDatePickerDialog_ViewBinding(MyDatePickerDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, com.cyvilio.native_tanktaler_android.R.id.date_picker, "field 'datePicker'", DatePicker.class);
    view = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.btn_cancel, "field 'btnCancel' and method 'btnCancel'");
    target.btnCancel = Utils.castView(view, com.cyvilio.native_tanktaler_android.R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        MyDatePickerDialog dialog = target;
        // The listener is skipped if notifyCancel is false or no listener is set, but the dialog
        // is cancelled either way.
        if (dialog.notifyCancel) {
          MyDatePickerDialog.IMyDatePickerDialogListener listener = dialog.listener;
          if (listener != null) {
            listener.onCancelled();
          }
        }
        dialog.cancel();
      }
    });
    view = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.btn_ok, "method 'btnOk'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        MyDatePickerDialog dialog = target;
        if (dialog.listener != null) {
          // The picked day, at its last second
          dialog.calendar.set(Calendar.YEAR, dialog.datePicker.getYear());
          dialog.calendar.set(Calendar.MONTH, dialog.datePicker.getMonth());
          dialog.calendar.set(Calendar.DAY_OF_MONTH, dialog.datePicker.getDayOfMonth());
          // For example, picking 3 March gives 23:59:59 on 3 March in the calendar's own time
          // zone; the millisecond field keeps whatever the calendar already held.
          dialog.calendar.set(Calendar.HOUR_OF_DAY, 23);
          dialog.calendar.set(Calendar.MINUTE, 59);
          dialog.calendar.set(Calendar.SECOND, 59);
          dialog.listener.onDateSelected(dialog.calendar.getTimeInMillis());
        }
        // Dismissed whether or not a listener received the date.
        dialog.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    MyDatePickerDialog target = this.target;
    // After the first unbind, target is null, so a repeat call fails here before touching the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.datePicker = null;
    target.btnCancel = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
