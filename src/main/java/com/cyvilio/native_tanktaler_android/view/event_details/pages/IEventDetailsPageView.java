/*
 * Contract for pager page views. The adapter relies on getPageData returning the bound data to
 * key, select and unbind each view.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages;

import com.cyvilio.native_tanktaler_android.view.event_details.EventDetailsPageData;

public interface IEventDetailsPageView {
  void bind(EventDetailsPageData pageData, EventDetailsPageCallbacks pageCallbacks);

  EventDetailsPageData getPageData();
}
