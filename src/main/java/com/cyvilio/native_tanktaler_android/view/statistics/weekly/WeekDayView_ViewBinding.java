/*
 * Sets the day row's name label, today marker and road layout from the given view by id, and nulls
 * them in unbind. The stored row reference is cleared on the first unbind, and any later call
 * throws.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class WeekDayView_ViewBinding implements Unbinder {
  public WeekDayView dayView;

  public WeekDayView_ViewBinding(WeekDayView dayView, View view) {
    this.dayView = dayView;

    dayView.dayLabel = Utils.findRequiredViewAsType(view, R.id.weeklystats_lbl_dayname, "field 'dayLabel'", TextView.class);
    // todayLabel is bound as a plain View, so any view type works there, whereas the road layout
    // must be a WeekDayRoadLayout or the lookup throws.
    dayView.todayLabel = Utils.findRequiredView(view, R.id.weeklystats_today_bottom, "field 'todayLabel'");
    dayView.roadLayout = Utils.findRequiredViewAsType(view, R.id.weeklystats_layout_road, "field 'roadLayout'", WeekDayRoadLayout.class);
  }

  @Override
  public void unbind() {
    WeekDayView dayView = this.dayView;
    if (dayView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.dayView = null;

    dayView.dayLabel = null;
    dayView.todayLabel = null;
    dayView.roadLayout = null;
  }
}
