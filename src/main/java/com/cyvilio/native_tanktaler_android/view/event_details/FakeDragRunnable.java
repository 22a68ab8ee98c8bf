/*
 * Uses the adapter's pager for the drag, and its pages and boundViews to find the view of the
 * current item. If that page has no bound view yet, only the drag happens.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.ryd.utils.ArrayUtils;

// Runs a short fake drag on the pager, then makes the current page fully opaque.
class FakeDragRunnable implements Runnable {
  public final EventDetailsPagerAdapter adapter;

  @Override
  public void run() {
    final ViewPager viewPager = adapter.viewPager;
    final boolean fakeEventInProgress = viewPager.isFakeDragging();
    boolean dragStarted = false;
    // Skips the drag if one is already running; beginFakeDrag also returns false while the user is
    // dragging, which leaves dragStarted false.
    if (!fakeEventInProgress) {
      dragStarted = viewPager.beginFakeDrag();
    }

    if (dragStarted) {
      //Simulating the drag
      adapter.viewPager.fakeDragBy(-100);
      // Moving back by the same 100 leaves a net offset of zero before the drag ends.
      adapter.viewPager.fakeDragBy(100);
      //Cancel the drag
      adapter.viewPager.endFakeDrag();
    }

    final EventDetailsPageData[] eventDetailsPageData = adapter.pages;
    final int currentItem = adapter.viewPager.getCurrentItem();
    final EventDetailsPageData pageAtPositionData =
        ArrayUtils.getOrNull(currentItem, eventDetailsPageData);
    // A null data object from an out-of-range index finds no view, so the alpha step is skipped.
    final IEventDetailsPageView pageView = adapter.boundViews.get(pageAtPositionData);
    if (pageView != null) {
      ((View) pageView).setAlpha(1.0f);
    }
  }

  public FakeDragRunnable(final EventDetailsPagerAdapter adapter) {
    this.adapter = adapter;
  }
}
