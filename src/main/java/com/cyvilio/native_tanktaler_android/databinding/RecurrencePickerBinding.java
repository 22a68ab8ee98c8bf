/*
 * Gives a RecurrencePickerView one RippleView field for each repeat choice: monthly, never,
 * quarterly, weekly and yearly. Fields and parameters run in alphabetical order, not by interval
 * length.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.RecurrencePickerView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of recurrence_picker: one button per recurrence. */
public final class RecurrencePickerBinding implements ViewBinding {
  @NonNull
  public final RecurrencePickerView rootView;

  @NonNull
  public final RippleView btnRepeatMonthly;

  @NonNull
  public final RippleView btnRepeatNever;

  @NonNull
  public final RippleView btnRepeatQuaterly;

  @NonNull
  public final RippleView btnRepeatWeekly;

  @NonNull
  public final RippleView btnRepeatYearly;

  /**
   * All five choice arguments are RippleViews, so the compiler cannot catch a swap; a wrong order
   * would tie one repeat choice's handling to another choice's button.
   */
  public RecurrencePickerBinding(@NonNull RecurrencePickerView rootView, @NonNull RippleView btnRepeatMonthly, @NonNull RippleView btnRepeatNever, @NonNull RippleView btnRepeatQuaterly, @NonNull RippleView btnRepeatWeekly, @NonNull RippleView btnRepeatYearly) {
    this.rootView = rootView;
    this.btnRepeatMonthly = btnRepeatMonthly;
    this.btnRepeatNever = btnRepeatNever;
    this.btnRepeatQuaterly = btnRepeatQuaterly;
    this.btnRepeatWeekly = btnRepeatWeekly;
    this.btnRepeatYearly = btnRepeatYearly;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
