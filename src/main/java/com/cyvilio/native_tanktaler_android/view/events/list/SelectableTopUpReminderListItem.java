/*
 * A top-up reminder event offered as one option in a single-choice list; the event, the selected
 * flag and the adapter handed to the superclass live in SelectableEventListItem, and this class
 * only picks the choice row layout.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;

public class SelectableTopUpReminderListItem extends SelectableEventListItem
{
    public SelectableTopUpReminderListItem(final Event event, final SingleSelectionAdapter adapter)
    {
        super(event, adapter);
    }

    @Override
    public int getViewType()
    {
        return R.layout.row_event_top_up_reminder_choice;
    }
}
