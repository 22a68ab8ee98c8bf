/*
 * Pairs an event with the row listener its view holder will need, and selects the other-event row
 * layout as its view type.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;

public class OtherListItem extends EventListItem {

    // External
    public final EventRowListener listener;

    public OtherListItem(final Event event, final EventRowListener listener)
    {
        super(event);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return R.layout.row_event_other;
    }
}
