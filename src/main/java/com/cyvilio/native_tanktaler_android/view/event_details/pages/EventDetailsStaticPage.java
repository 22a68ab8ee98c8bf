/*
 * A plain frame layout page that stores the data passed to bind, returns it from getPageData and
 * ignores the callbacks. Until bind runs, getPageData returns null.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;

public class EventDetailsStaticPage extends FrameLayout implements IEventDetailsPageView {

  public EventDetailsPageData pageData;

  public EventDetailsStaticPage(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void bind(final EventDetailsPageData pageData, final EventDetailsPageCallbacks pageCallbacks) {
    this.pageData = pageData;
  }

  @Override
  public EventDetailsPageData getPageData() {
    return pageData;
  }
}
