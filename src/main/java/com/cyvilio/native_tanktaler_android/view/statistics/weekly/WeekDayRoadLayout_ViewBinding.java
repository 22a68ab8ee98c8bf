/*
 * Assigns the road layout's label, road image and car image from the given view by id, checking
 * each one's class, and in unbind sets them back to null. The stored reference marks the binding
 * as live. unbind clears it first and throws when called again, so each binding is released once.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.weekly;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class WeekDayRoadLayout_ViewBinding implements Unbinder {
  public WeekDayRoadLayout roadLayout;

  public WeekDayRoadLayout_ViewBinding(WeekDayRoadLayout roadLayout, View view) {
    this.roadLayout = roadLayout;

    // Each lookup throws, naming the field, when the id is missing or has another class, so
    // WeekDayRoadLayout.onLayout can rely on all three views being set.
    roadLayout.distanceLabel = Utils.findRequiredViewAsType(view, R.id.weeklystats_lbl_distance, "field 'distanceLabel'", TextView.class);
    roadLayout.roadImageView = Utils.findRequiredViewAsType(view, R.id.weeklystats_img_road, "field 'roadImageView'", ImageView.class);
    roadLayout.carImageView = Utils.findRequiredViewAsType(view, R.id.weeklystats_img_car, "field 'carImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeekDayRoadLayout roadLayout = this.roadLayout;
    if (roadLayout == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.roadLayout = null;

    roadLayout.distanceLabel = null;
    roadLayout.roadImageView = null;
    roadLayout.carImageView = null;
  }
}
