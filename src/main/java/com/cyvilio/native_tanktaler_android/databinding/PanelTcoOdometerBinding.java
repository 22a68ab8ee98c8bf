/*
 * Holds the TcoPanelOdometer root and its odometer TextView. Both are assigned in the constructor
 * and never reassigned.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelOdometer;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * Root is the TcoPanelOdometer view. Of its children, the binding exposes only txtOdometer.
 */
public final class PanelTcoOdometerBinding implements ViewBinding {
  @NonNull
  public final TcoPanelOdometer rootView;

  @NonNull
  public final TextView txtOdometer;

  public PanelTcoOdometerBinding(@NonNull TcoPanelOdometer rootView,
      @NonNull RippleView clickableArea, @NonNull TextView txtOdometer) {
    this.rootView = rootView;
    this.txtOdometer = txtOdometer;
  }

  /**
   * Returns the panel itself, typed as View for the ViewBinding interface.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
