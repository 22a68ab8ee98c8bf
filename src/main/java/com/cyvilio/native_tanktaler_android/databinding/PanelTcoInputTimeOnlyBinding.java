/*
 * Binds a TcoInputPanelTimeOnly to a DateTimePickerView, a RecurrencePickerView, a RippleView
 * recurrence button, an inner RelativeLayout and a tap-guard. It matches the manual-time input
 * binding minus its two repeat text views, so code shared by both panels can rely only on these
 * five fields.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.RecurrencePickerView;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelTimeOnly;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_input_time_only. */
public final class PanelTcoInputTimeOnlyBinding implements ViewBinding {
  @NonNull
  public final TcoInputPanelTimeOnly rootView;

  @NonNull
  public final RippleView btnRecurrence;

  /**
   * Only the view reference is kept; any chosen date lives in the DateTimePickerView, not in this
   * binding.
   */
  @NonNull
  public final DateTimePickerView dateTimePicker;

  @NonNull
  public final RelativeLayout inputRoot;

  @NonNull
  public final RecurrencePickerView recurrencePicker;

  @NonNull
  public final View tapGuard;

  public PanelTcoInputTimeOnlyBinding(@NonNull TcoInputPanelTimeOnly rootView, @NonNull RippleView btnRecurrence, @NonNull DateTimePickerView dateTimePicker, @NonNull RelativeLayout inputRoot, @NonNull RecurrencePickerView recurrencePicker, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.btnRecurrence = btnRecurrence;
    this.dateTimePicker = dateTimePicker;
    this.inputRoot = inputRoot;
    this.recurrencePicker = recurrencePicker;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
