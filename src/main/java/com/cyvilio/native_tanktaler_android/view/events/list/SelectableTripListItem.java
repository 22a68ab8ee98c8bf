/*
 * A trip event offered as one option in a single-choice list; the event and the selecting adapter
 * go to SelectableEventListItem, and this item chooses the trip choice row layout.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;

public class SelectableTripListItem extends SelectableEventListItem
{
    public SelectableTripListItem(final Event event, final SingleSelectionAdapter adapter)
    {
        super(event, adapter);
    }

    @Override
    public int getViewType()
    {
        return R.layout.row_event_trip_choice;
    }
}
