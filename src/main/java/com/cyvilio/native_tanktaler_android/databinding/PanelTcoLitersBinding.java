/*
 * Holds the TcoPanelLiters root and its liters TextView. Both are assigned in the constructor and
 * never reassigned.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelLiters;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * Root is the TcoPanelLiters view. Of its children, the binding exposes only txtLiters.
 */
public final class PanelTcoLitersBinding implements ViewBinding {
  @NonNull
  public final TcoPanelLiters rootView;

  @NonNull
  public final TextView txtLiters;

  public PanelTcoLitersBinding(@NonNull TcoPanelLiters rootView,
      @NonNull RippleView clickableArea, @NonNull TextView txtLiters) {
    this.rootView = rootView;
    this.txtLiters = txtLiters;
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
