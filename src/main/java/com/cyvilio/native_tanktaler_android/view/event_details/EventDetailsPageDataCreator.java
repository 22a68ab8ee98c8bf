/*
 * Holds the event filter it was given as a public final field, and has no other state or
 * behaviour.
 */
package com.cyvilio.native_tanktaler_android.view.event_details;

import com.cyvilio.native_tanktaler_android.core.events.filtering.EventFilter;

class EventDetailsPageDataCreator {

  public final EventFilter filter;

  public EventDetailsPageDataCreator(final EventFilter currentEventFilter) {
    this.filter = currentEventFilter;
  }
}
