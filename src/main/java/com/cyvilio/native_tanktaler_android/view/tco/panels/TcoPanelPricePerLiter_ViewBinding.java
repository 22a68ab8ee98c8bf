/*
 * Connects a TcoPanelPricePerLiter to its layout by binding the required tco_price_per_liter
 * TextView into the panel's pricePerLiterView. unbind nulls that field and throws if the binding
 * was already cleared.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class TcoPanelPricePerLiter_ViewBinding implements Unbinder {
  public TcoPanelPricePerLiter target;

  public TcoPanelPricePerLiter_ViewBinding(TcoPanelPricePerLiter target, View source) {
    this.target = target;

    target.pricePerLiterView = Utils.findRequiredViewAsType(source, R.id.tco_price_per_liter, "field 'pricePerLiterView'", TextView.class);
  }

  @Override
  public void unbind() {
    TcoPanelPricePerLiter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pricePerLiterView = null;
  }
}
