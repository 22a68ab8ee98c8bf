/*
 * Pairs a warning event with a row listener and picks the warning row layout;
 * EventRowWarningViewHolder reads both fields when binding it.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;

public class WarningListItem extends EventListItem
{

    // External
    public final EventRowListener listener;

    public WarningListItem(final Event event, final EventRowListener listener)
    {
        super(event);
        this.listener = listener;
    }

    @Override
    public int getViewType()
    {
        return R.layout.row_event_warning;
    }
}
