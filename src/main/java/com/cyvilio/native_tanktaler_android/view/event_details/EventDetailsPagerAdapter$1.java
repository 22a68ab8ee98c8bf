package com.cyvilio.native_tanktaler_android.view.event_details;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.ryd.utils.ArrayUtils;

// Runs a short fake drag on the pager, then makes the current page fully opaque.
class EventDetailsPagerAdapter$1 implements Runnable {
  public final EventDetailsPagerAdapter adapter;

  @Override
  public void run() {
    final ViewPager viewPager = adapter.viewPager;
    // Read once. When it is set, the setup and drag are skipped and only the opacity is fixed.
    final boolean fakeEventInProgress = viewPager.P;
    if (!fakeEventInProgress) {
      viewPager.h0 = true;
      viewPager.setScrollState(ViewPager.SCROLL_STATE_DRAGGING);
      viewPager.U = 0.0f;
      viewPager.W = 0.0f;
      if (viewPager.c0 == null) {
        viewPager.c0 = VelocityTracker.obtain();
      } else {
        viewPager.c0.clear();
      }
      // One timestamp is both down time and event time of the synthetic ACTION_DOWN at (0, 0).
      final long consumedObstacles = SystemClock.uptimeMillis();
      final MotionEvent motionEvent = MotionEvent.obtain(consumedObstacles, consumedObstacles, MotionEvent.ACTION_DOWN, 0, 0, 0);
      viewPager.c0.addMovement(motionEvent);
      // The event is only fed to the tracker, so it is recycled straight away.
      motionEvent.recycle();
      viewPager.i0 = consumedObstacles;
    }

    if (!fakeEventInProgress) {
      //Simulating the drag
      adapter.viewPager.j(-100);
      // Equal and opposite offsets, so the pager ends where it started.
      adapter.viewPager.j(100);
      //Cancel the drag
      adapter.viewPager.i();
    }

    final EventDetailsPageData[] eventDetailsPageData = adapter.pages;
    final int currentItem = adapter.viewPager.getCurrentItem();
    final EventDetailsPageData pageAtPositionData =
        (EventDetailsPageData) ArrayUtils.getOrNull(currentItem, eventDetailsPageData);
    // The current page may not be bound yet; then nothing changes.
    final IEventDetailsPageView pageView = adapter.boundViews.get(pageAtPositionData);
    if (pageView != null) {
      ((View) pageView).setAlpha(1.0f);
    }
  }

  public EventDetailsPagerAdapter$1(final EventDetailsPagerAdapter adapter) {
    this.adapter = adapter;
  }
}
