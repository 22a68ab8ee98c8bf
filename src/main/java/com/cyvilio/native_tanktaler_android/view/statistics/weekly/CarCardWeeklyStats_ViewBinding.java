/*
 * Fills the weekly card's layoutStats after the ACarCard_ViewBinding superclass has bound the
 * shared views. In unbind it clears that field before the superclass clears its own. The stored
 * card reference is nulled on unbind, so a second call throws.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.statistics.ACarCard_ViewBinding;

public class CarCardWeeklyStats_ViewBinding extends ACarCard_ViewBinding {
  public CarCardWeeklyStats carCard;

  public CarCardWeeklyStats_ViewBinding(CarCardWeeklyStats carCard, View view) {
    super(carCard, view);
    this.carCard = carCard;

    // Throws if the id is missing or the view is not a LinearLayout, so bindViews can always use
    // layoutStats.
    carCard.layoutStats = Utils.findRequiredViewAsType(view, R.id.caption_weeklystats_layout_stats, "field 'layoutStats'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarCardWeeklyStats carCard = this.carCard;
    if (carCard == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.carCard = null;

    carCard.layoutStats = null;

    super.unbind();
  }
}
