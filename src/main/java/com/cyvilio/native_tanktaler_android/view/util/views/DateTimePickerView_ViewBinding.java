/*
 * Finds DateTimePickerView's date, hour and minute PickerView children by id in a source view and
 * assigns them to the target's fields. A lookup throws if the id is absent or the view is not a
 * PickerView. unbind clears those fields and the stored target.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class DateTimePickerView_ViewBinding implements Unbinder {
  public DateTimePickerView target;

  @UiThread
  public DateTimePickerView_ViewBinding(DateTimePickerView target, View source) {
    this.target = target;

    target.datePicker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePicker'", PickerView.class);
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", PickerView.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutePicker'", PickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePickerView target = this.target;
    // unbind works only once; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so a repeat call fails at the check above.
    this.target = null;

    target.datePicker = null;
    target.hourPicker = null;
    target.minutePicker = null;
  }
}
