/*
 * Holds the views of a TcoInputPanelTimeManual: a DateTimePickerView, a RecurrencePickerView, a
 * RippleView recurrence button, two repeat text views, an inner RelativeLayout and a tap-guard. It
 * has every field of the time-only input binding plus the btnLabelRepeat and lblRepeat text views.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.RecurrencePickerView;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelTimeManual;
import com.cyvilio.native_tanktaler_android.view.util.views.DateTimePickerView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_input_time_manual. */
public final class PanelTcoInputTimeManualBinding implements ViewBinding {
  @NonNull
  public final TcoInputPanelTimeManual rootView;

  @NonNull
  public final TextView btnLabelRepeat;

  @NonNull
  public final RippleView btnRecurrence;

  @NonNull
  public final DateTimePickerView dateTimePicker;

  /**
   * A separate field from rootView: rootView is the panel itself, while inputRoot is a
   * RelativeLayout among its views.
   */
  @NonNull
  public final RelativeLayout inputRoot;

  @NonNull
  public final TextView lblRepeat;

  /**
   * This picker's own buttons are reached through RecurrencePickerBinding, whose root type is
   * RecurrencePickerView.
   */
  @NonNull
  public final RecurrencePickerView recurrencePicker;

  @NonNull
  public final View tapGuard;

  public PanelTcoInputTimeManualBinding(@NonNull TcoInputPanelTimeManual rootView, @NonNull TextView btnLabelRepeat, @NonNull RippleView btnRecurrence, @NonNull DateTimePickerView dateTimePicker, @NonNull RelativeLayout inputRoot, @NonNull TextView lblRepeat, @NonNull RecurrencePickerView recurrencePicker, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.btnLabelRepeat = btnLabelRepeat;
    this.btnRecurrence = btnRecurrence;
    this.dateTimePicker = dateTimePicker;
    this.inputRoot = inputRoot;
    this.lblRepeat = lblRepeat;
    this.recurrencePicker = recurrencePicker;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
