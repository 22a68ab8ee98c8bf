/*
 * Event row with a selected flag, false at first, which SingleSelectionAdapter.onRowSelected reads
 * and clears on other rows. The adapter passed in is kept only under its EventRowSelectionListener
 * type.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

import com.cyvilio.native_tanktaler_android.core.model.event.Event;
import com.cyvilio.native_tanktaler_android.view.events.list.adapter.SingleSelectionAdapter;

public abstract class SelectableEventListItem extends EventListItem
{
    public final EventRowSelectionListener selectionListener;
    public boolean selected = false;

    public SelectableEventListItem(final Event event, final SingleSelectionAdapter selectionListener)
    {
        super(event);

        this.selectionListener = selectionListener;
    }
}
