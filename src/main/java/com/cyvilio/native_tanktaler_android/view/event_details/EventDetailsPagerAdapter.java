/*
 * Feeds the event details ViewPager from the pages array, inflating a view for each page or
 * reusing a detached one of the same page type, and records which view is bound to which page
 * data. instantiateItem takes a scrapped view or inflates one, resumes it and binds the data.
 * destroyItem pauses, detaches, recycles and scraps it. When the pager moves between idle and
 * scrolling, each bound view that implements the life-cycle listener learns whether it is now the
 * idle current page. getItemPosition lets the pager keep views whose data is still in pages after
 * the array changes.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData.PageType;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.EventDetailsPageCallbacks;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventDetailsPageView;
import com.cyvilio.native_tanktaler_android.view.event_details.pages.IEventPageLifeCycleListener;
import com.cyvilio.ryd.utils.ArrayUtils;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("ForeachStatement")
class EventDetailsPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
  /**
   * Detached views grouped by page type; a view is only reused for the same type, since it was
   * inflated from that type's layout.
   */
  public final HashMap<PageType, ArrayList<View>> scrapViews = new HashMap<>();
  /**
   * Keyed by page data equality (type plus event id), so a lookup with a fresh data object for the
   * same event finds the bound view.
   */
  public final HashMap<EventDetailsPageData, IEventDetailsPageView> boundViews = new HashMap<>();
  public final ViewPager viewPager;
  public final EventDetailsPageCallbacks callbacks;

  /**
   * Starts empty so getCount returns zero before any data is set; instantiateItem indexes it
   * directly, so the position must be in range.
   */
  @NonNull
  public EventDetailsPageData[] pages = new EventDetailsPageData[0];

  public EventDetailsPagerAdapter(final ViewPager viewPager, final EventDetailsPageCallbacks callbacks) {

    this.viewPager = viewPager;
    this.callbacks = callbacks;
    viewPager.addOnPageChangeListener(this);
    viewPager.addOnPageChangeListener(this);
  }

  /**
   * Last scroll state seen, compared with each new state to detect a move into or out of idle.
   */
  public int scrollState = ViewPager.SCROLL_STATE_IDLE;

  @Override
  public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
  }

  @Override
  public final void onPageSelected(final int position) {

  }

  @Override
  public final void onPageScrollStateChanged(final int state) {
    final boolean wasIdle = scrollState == ViewPager.SCROLL_STATE_IDLE;
    final boolean isIdle = state == ViewPager.SCROLL_STATE_IDLE;
    scrollState = state;

    // Only a crossing between idle and dragging or settling notifies views; a change from dragging
    // to settling alone notifies nobody.
    if (wasIdle != isIdle) {
      final EventDetailsPageData[] eventDetailsPageData = pages;
      // getOrNull yields null for an out-of-range current item, for example with an empty pages
      // array, and equals against null is false for every view.
      final EventDetailsPageData pageAtPositionData =
          ArrayUtils.getOrNull(viewPager.getCurrentItem(), eventDetailsPageData);
      final Collection<IEventDetailsPageView> eventDetailsPageViews = boundViews.values();
      for (final IEventDetailsPageView eventDetailsPageView : eventDetailsPageViews) {
        if (!(eventDetailsPageView instanceof IEventPageLifeCycleListener)) {
          continue;
        }
        final boolean isPageAtPosition = eventDetailsPageView.getPageData().equals(pageAtPositionData);
        final IEventPageLifeCycleListener lifeCycleListener = (IEventPageLifeCycleListener) eventDetailsPageView;
        // True only for the current page once scrolling has stopped; every other page, and the
        // current page while it moves, gets false.
        lifeCycleListener.onSelectionChanged(isIdle && isPageAtPosition);
      }
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public final void destroyItem(final ViewGroup container, final int position, final Object object) {
    final IEventDetailsPageView pageToDestroy = (IEventDetailsPageView) object;
    final View view = (View) pageToDestroy;
    // Unregistered before scrapping, so a scrapped view no longer receives selection changes.
    boundViews.remove(pageToDestroy.getPageData());
    if (view instanceof IEventPageLifeCycleListener) {
      ((IEventPageLifeCycleListener) view).onPause();
    }
    container.removeView(view);
    final PageType pageType = pageToDestroy.getPageData().pageType;
    ArrayList<View> scrapyard = scrapViews.get(pageType);
    if (scrapyard == null) {
      scrapyard = new ArrayList<>(2);
      scrapViews.put(pageType, scrapyard); // scrapyard for this type
    }
    // onPause runs while the view is still attached; onRecycle runs after it is detached and
    // before it goes into the scrap list.
    if (view instanceof IEventPageLifeCycleListener) {
      ((IEventPageLifeCycleListener) view).onRecycle();
    }
    // Resets any alpha left from paging, so a reused view starts fully opaque.
    view.setAlpha(1.f);

    scrapyard.add(view);
    RydLog.logDebug("Scrapped view for type " + pageType + ". Now in scrapyard for this type: " + scrapyard.size());
  }

  @Override
  public final int getItemPosition(final Object object) {
    final IEventDetailsPageView pageToReturn = (IEventDetailsPageView) object;
    final EventDetailsPageData objectData = pageToReturn.getPageData();
    // Loading pages always report POSITION_NONE, so the pager drops them on every data change.
    // Other pages keep their view if equal data is still present, and move to its new index.
    if (objectData.pageType == PageType.loading) {
      return PagerAdapter.POSITION_NONE;
    } else {
      for (int i = 0; i < pages.length; i++) {
        final EventDetailsPageData data = pages[i];
        if (data.equals(objectData)) {
          return i;
        }
      }
      return PagerAdapter.POSITION_NONE;
    }
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public final Object instantiateItem(final ViewGroup container, final int position) {

    final EventDetailsPageData pageData = pages[position];
    final LayoutInflater layoutInflater = LayoutInflater.from(viewPager.getContext());

    final ArrayList<View> scrapyard = scrapViews.get(pageData.pageType);

    final View inflatedView;

    // Reuses the last scrapped view of this type if there is one. Otherwise it inflates the type's
    // layout without attaching it, because the view is added to the container next.
    if (scrapyard == null || scrapyard.isEmpty()) {
      inflatedView = layoutInflater.inflate(pageData.pageType.layoutRes, container, false);
    } else {
      RydLog.logDebug("Reused view for type " + pageData.pageType + ". Now in scrapyard for this type: " + scrapyard.size());
      inflatedView = scrapyard.remove(scrapyard.size() - 1);
    }

    container.addView(inflatedView);

    // Resume comes before bind, in the reverse order of destroyItem, which pauses before
    // recycling.
    if (inflatedView instanceof IEventPageLifeCycleListener) {
      ((IEventPageLifeCycleListener) inflatedView).onResume();
    }

    // A failed bind is only logged; the view is still registered and returned, possibly partly
    // bound.
    try {
      ((IEventDetailsPageView) inflatedView).bind(pageData, callbacks);
    } catch (final ArrayIndexOutOfBoundsException e) {
      RydLog.logWarning("ArrayIndexOutOfBoundsException when trying to bind data for position " + position + "/" + pageData);
      RydLog.logWarning("Seems to happen sporadically in conjunction with some accessibility services");
      RydLog.logWarning("No known workaround at this point. Page will only be partially bound, might show wrong data.");
    }

    // A later put with equal data replaces this entry. The returned view is also the pager's key
    // object, which isViewFromObject compares by identity.
    boundViews.put(pageData, (IEventDetailsPageView) inflatedView);
    return inflatedView;
  }

  @Override
  public final int getCount() {
    return pages.length;
  }

  @Override
  public final boolean isViewFromObject(final View view, final Object object) {
    return view == object;
  }
}
