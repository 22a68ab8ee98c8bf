/*
 * Wraps an Event as a list row. Its sort key is the event's time in milliseconds and its header
 * text is the long formatted date, so EventsAdapter groups events that share a formatted date
 * under one header.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils;

public abstract class EventListItem extends GenericListItem
{
    public final Event event;

    public EventListItem(final Event event)
    {
        this.event = event;
    }

    @Override
    public final Long getTimestamp()
    {
        return this.event.getTimeStamp().getTime();
    }

    @Override
    public final String getText()
    {
        return DateFormatUtils.formatLongDate(this.event.getTimeStamp()).toString();
    }
}
