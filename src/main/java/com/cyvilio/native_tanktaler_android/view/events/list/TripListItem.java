/*
 * Pairs a trip event with the trip row listener and picks the trip row layout as the item's view
 * type.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;

public class TripListItem extends EventListItem
{
    // External
    public final EventRowTripViewHolder.TripEventRowListener listener;

    public TripListItem(final Event event, final EventRowTripViewHolder.TripEventRowListener listener)
    {
        super(event);
        this.listener = listener;
    }

    @Override
    public int getViewType()
    {
        return R.layout.row_event_trip;
    }
}
