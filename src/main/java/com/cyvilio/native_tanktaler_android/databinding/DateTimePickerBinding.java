/*
 * Holds the views of the date_time_picker layout, whose root is a DateTimePickerView holding three
 * PickerViews for the date, hour and minute. The binding is built only through the public
 * constructor, with the views supplied by its creator.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;
import com.cyvilio.native_tanktaler_android.view.util.views.PickerView;

/** Binding of date_time_picker: the date, hour and minute pickers. */
public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  public final DateTimePickerView rootView;

  @NonNull
  public final PickerView datePicker;

  @NonNull
  public final PickerView hourPicker;

  @NonNull
  public final PickerView minutePicker;

  /**
   * The three pickers share one type, so the constructor's order of date, hour and minute is the
   * only thing that keeps them apart.
   */
  public DateTimePickerBinding(@NonNull DateTimePickerView rootView, @NonNull PickerView datePicker, @NonNull PickerView hourPicker, @NonNull PickerView minutePicker) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
