/*
 * A compound view that inflates its fuel-type and price text views into itself, stacked
 * vertically. It binds them to the annotated fields once inflation finishes, and in the layout
 * editor it fills them with placeholder text.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvilio.native_tanktaler_android.R;

public class GasPriceView extends LinearLayout {
  @BindView(R.id.gas_price_fuel_type_view) public TextView fuelTypeView;
  @BindView(R.id.gas_price_price_view)     public TextView priceView;

  public GasPriceView(final Context p_context, @Nullable final AttributeSet p_attrs) {
    super(p_context, p_attrs);

    // attachToRoot true makes the inflated views children of this layout, so the ids in the
    // @BindView annotations can be found in it.
    LayoutInflater.from(p_context).inflate(R.layout.gas_price_view, this, true);
    setOrientation(VERTICAL);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // The fields stay null until this runs, which happens when the view is inflated from XML.
    ButterKnife.bind(this);

    // Placeholders only in the layout editor; at runtime the text is left to callers.
    if (isInEditMode()) {
      fuelTypeView.setText("Fuel type");
      priceView.setText("Price");
    }
  }
}
