package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelOdometer;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * Root is the TcoPanelOdometer view. Of its children, the binding exposes only odometerText.
 */
public final class PanelTcoOdometerBinding implements ViewBinding {
  @NonNull
  public final TcoPanelOdometer rootView;

  @NonNull
  public final TextView odometerText;

  public PanelTcoOdometerBinding(@NonNull TcoPanelOdometer rootView,
      @NonNull RippleView clickableArea, @NonNull TextView odometerText) {
    this.rootView = rootView;
    this.odometerText = odometerText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
