/*
 * Holds the TcoPanelPricePerLiter root and its price TextView. The constructor stores both without
 * any lookup.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelPricePerLiter;

/**
 * Root is the TcoPanelPricePerLiter view. txtPricePerLiter is the one child view exposed.
 */
public final class PanelTcoPricePerLiterBinding implements ViewBinding {
  @NonNull
  public final TcoPanelPricePerLiter rootView;

  @NonNull
  public final TextView txtPricePerLiter;

  public PanelTcoPricePerLiterBinding(@NonNull TcoPanelPricePerLiter rootView,
      @NonNull TextView txtPricePerLiter) {
    this.rootView = rootView;
    this.txtPricePerLiter = txtPricePerLiter;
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
