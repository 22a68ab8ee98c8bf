/*
 * Holds the TcoPanelToppedUp root and its sliding switch. The constructor stores both as given,
 * and getRoot returns the root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelToppedUp;
import com.cyvilio.native_tanktaler_android.view.util.views.SlidingSwitch;

/**
 * TcoPanelToppedUp root with a SlidingSwitch, reached through panelTcoTankFillStateTankFullSwitch.
 */
public final class PanelTcoToppedUpBinding implements ViewBinding {
  @NonNull
  public final TcoPanelToppedUp rootView;

  @NonNull
  public final SlidingSwitch panelTcoTankFillStateTankFullSwitch;

  /**
   * No lookup by id happens here, so the caller must already hold the switch that belongs to this
   * panel.
   */
  public PanelTcoToppedUpBinding(@NonNull TcoPanelToppedUp rootView,
      @NonNull SlidingSwitch panelTcoTankFillStateTankFullSwitch) {
    this.rootView = rootView;
    this.panelTcoTankFillStateTankFullSwitch = panelTcoTankFillStateTankFullSwitch;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
