package com.cyvilio.native_tanktaler_android.view.event_details;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvilio.ryd.utils.MathUtils;

class EventDetailsPageTransformer implements ViewPager.PageTransformer {

  @Override
  public final void transformPage(final View view, final float position) {
    // Fades pages down to half opacity as they move away from the center
    final float x = MathUtils.clampFloat((1 - Math.abs(position)), 0, 1);
    // The square root keeps nearby pages bright. At position 0.75, x is 0.25, y is 0.5 and alpha
    // is 0.75.
    final float y = (float) Math.pow(x, 0.5d);
    view.setAlpha(0.5f + (0.5f * y));
  }
}
