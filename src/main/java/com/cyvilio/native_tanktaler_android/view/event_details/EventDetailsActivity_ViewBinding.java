/*
 * Connects EventDetailsActivity's toolbar labels, event pager and toolbar buttons to the
 * activity's fields. The left and right arrows move the pager one page, clamped to the event
 * range, and the back button finishes the activity. unbind() then clears the fields and detaches
 * all three listeners, and it throws if called twice.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class EventDetailsActivity_ViewBinding implements Unbinder {
  public EventDetailsActivity target;

  public View arrowLeftView;

  public View arrowRightView;

  public View backButtonView;

  public EventDetailsActivity_ViewBinding(final EventDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.titleDate = Utils.findRequiredViewAsType(source, R.id.toolbar_date, "field 'titleDate'", TextView.class);
    target.titleTime = Utils.findRequiredViewAsType(source, R.id.toolbar_time, "field 'titleTime'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.event_pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.toolbar_arrow_left, "field 'arrowLeft' and method 'onArrowLeftTapped'");
    target.arrowLeft = view;
    arrowLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ViewPager pager = target.pager;
        // Clamped at 0: on the first page the left arrow stays on page 0; the true argument makes
        // the pager scroll smoothly.
        pager.setCurrentItem(Math.max(pager.getCurrentItem() - 1, 0), true);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_arrow_right, "field 'arrowRight' and method 'onArrowRightTapped'");
    target.arrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ViewPager pager = target.pager;
        // The upper bound comes from the adapter's events array, read at tap time. With 5 events
        // on page 4, min(5, 4) keeps the pager on page 4. pagerAdapter must therefore be set
        // before the arrow is tapped.
        pager.setCurrentItem(Math.min(pager.getCurrentItem() + 1, target.pagerAdapter.events.length - 1), true);
      }
    });
    // The back button has no field in the activity; it is kept only here so unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_button_back, "method 'onBackButtonTapped'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleDate = null;
    target.titleTime = null;
    target.pager = null;
    target.arrowLeft = null;
    target.arrowRight = null;

    // Listeners are detached through the views stored in this class, because the activity's fields
    // were nulled above and the back button never had one.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
