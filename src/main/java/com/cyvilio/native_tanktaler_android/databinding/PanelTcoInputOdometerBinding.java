/*
 * Holds a TcoInputPanelOdometer's input FrameLayout, NumberPadView and tap-guard view, with the
 * same three field names and types as the liters and sum panel bindings.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelOdometer;
import com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView;

/** Binding of panel_tco_input_odometer. */
public final class PanelTcoInputOdometerBinding implements ViewBinding {
  @NonNull
  public final TcoInputPanelOdometer rootView;

  @NonNull
  public final FrameLayout containerInput;

  @NonNull
  public final NumberPadView numberPad;

  @NonNull
  public final View tapGuard;

  public PanelTcoInputOdometerBinding(@NonNull TcoInputPanelOdometer rootView, @NonNull FrameLayout containerInput, @NonNull NumberPadView numberPad, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.containerInput = containerInput;
    this.numberPad = numberPad;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
