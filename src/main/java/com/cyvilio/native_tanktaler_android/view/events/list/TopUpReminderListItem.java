/*
 * Pairs a top-up reminder event with the listener its row needs, and selects the top-up reminder
 * row layout as its view type.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;

public class TopUpReminderListItem extends EventListItem
{
    /**
     * Typed by the listener interface nested in EventRowTopUpReminderViewHolder; final, so it
     * stays fixed for the item's lifetime.
     */
    public final EventRowTopUpReminderViewHolder.TopUpReminderRowListener listener;

    public TopUpReminderListItem(final Event event, final EventRowTopUpReminderViewHolder.TopUpReminderRowListener listener)
    {
        super(event);
        this.listener = listener;
    }

    @Override
    public int getViewType()
    {
        return R.layout.row_event_top_up_reminder;
    }
}
