/*
 * Describes one page of the event details pager: a page type that picks the layout, an optional
 * event, a string key and a bundle for per-page state. Equality and hash code use only the page
 * type and the event id. That lets the adapter match a bound view to the data at a position, even
 * after the pages array is filled with fresh data objects.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;

@SuppressWarnings("SpellCheckingInspection")
public class EventDetailsPageData {

  @NonNull
  public final PageType pageType;

  @Nullable
  public final Event event;

  @NonNull
  public final String key;

  /**
   * Mutable and not part of equals or hashCode; each instance starts with its own empty bundle.
   */
  public Bundle pageBundle = new Bundle();

  public EventDetailsPageData(@NonNull final PageType pageType, @Nullable final Event event) {
    this.pageType = pageType;
    this.event = event;
    // Concatenates the enum name and the event id, so type trip with id 42 gives "trip42"; with no
    // event only the type name is used.
    this.key = pageType + (event == null ? "" : event.getId());
  }

  @Override
  public final boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final EventDetailsPageData that = (EventDetailsPageData) o;

    if (pageType != that.pageType) {
      return false;
    }

    // A page with an event never equals one without; when both events are null, the type alone
    // decides.
    if ((this.event == null) != (that.event == null)) {
      return false;
    }

    return this.event == null || this.event.getId().equals(that.event.getId());

  }

  @Override
  public final int hashCode() {
    int result = pageType.hashCode();
    result = 31 * result + (this.event != null ? this.event.getId().hashCode() : 0);
    return result;
  }

  /**
   * Each type names the layout inflated for it; error shares the empty page layout, but the
   * adapter still keeps a separate scrap list for each type.
   */
  public enum PageType {
    loading(R.layout.event_page_loading),
    empty(R.layout.event_page_empty),
    error(R.layout.event_page_empty),
    warning_dtc(R.layout.event_page_warning_dtc),
    warning_generic(R.layout.event_page_warning_generic),
    trip(R.layout.event_page_trip),
    cost_generic(R.layout.event_page_cost),
    cost_top_up(R.layout.event_page_top_up),
    notice_generic(R.layout.event_page_notice),
    notice_payment(R.layout.event_page_notice_payment);
    public final int layoutRes;

    PageType(final int layoutRes) {
      this.layoutRes = layoutRes;
    }
  }
}
