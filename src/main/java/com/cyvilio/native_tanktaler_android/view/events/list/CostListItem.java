/*
 * List entry that pairs a cost event with the row listener; its view type is the row_event_cost
 * layout id.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;

public class CostListItem extends EventListItem {
    /**
     * Copied into EventRowCostViewHolder on bind and used for row taps.
     */
    public final EventRowListener listener;

    public CostListItem(Event event, EventRowListener eventRowClickListener) {
        super(event);
        this.listener = eventRowClickListener;
    }

    @Override
    public final int getViewType() {
        return R.layout.row_event_cost;
    }
}
