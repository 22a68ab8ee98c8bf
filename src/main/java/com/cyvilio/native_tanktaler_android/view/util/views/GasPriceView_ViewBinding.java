/*
 * Assigns GasPriceView's fuel-type and price TextViews, found by id in a source view, to the
 * target's fields, throwing if either is missing or not a TextView. unbind clears both fields and
 * the stored target, and throws if called a second time.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class GasPriceView_ViewBinding implements Unbinder {
  public GasPriceView target;

  @UiThread
  public GasPriceView_ViewBinding(GasPriceView target, View source) {
    this.target = target;

    target.fuelTypeView = Utils.findRequiredViewAsType(source, R.id.gas_price_fuel_type_view, "field 'fuelTypeView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.gas_price_price_view, "field 'priceView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GasPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeat call fail at the check above.
    this.target = null;

    target.fuelTypeView = null;
    target.priceView = null;
  }
}
