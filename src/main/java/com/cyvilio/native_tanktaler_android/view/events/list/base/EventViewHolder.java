/*
 * Base row holder that adds a public, mutable event field, which the constructor leaves null.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

import android.view.View;

import com.cyvilio.native_tanktaler_android.core.model.event.Event;

public abstract class EventViewHolder extends GenericViewHolder
{
    public Event event;

    public EventViewHolder(final View itemView)
    {
        super(itemView);
    }
}
