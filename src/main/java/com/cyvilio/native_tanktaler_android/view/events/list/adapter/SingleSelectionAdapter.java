/*
 * Event list that keeps at most one selectable row selected after each change, with sticky headers
 * on a blue background. When a row reports a change, onRowSelected records the chosen event's id
 * in selectedId, clears the flag on every other selected row and redraws just those rows. It then
 * enables the picker screen's done button only if that id resolves to an event in Core.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.adapter;

import android.content.Context;
import android.view.View;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.core.Core;
import com.cyvilio.native_tanktaler_android.view.events.EventPickerActivity;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowSelectionListener;
import com.cyvilio.native_tanktaler_android.view.events.list.base.SelectableEventListItem;

public class SingleSelectionAdapter extends EventsAdapter implements EventRowSelectionListener
{
    public interface OnSelectionChangedListener
    {
    }

    /**
     * Id of the event in the selected row, or null when no row is selected.
     */
    public String selectedId = null;

    /**
     * Must be an EventPickerActivity, because onRowSelected casts it to reach the done button.
     */
    public final OnSelectionChangedListener listener;

    public SingleSelectionAdapter(final Context context, final OnSelectionChangedListener listener)
    {
        super(context, R.color.niceBlue);

        this.listener = listener;
    }

    /**
     * Expects itemToSelect.selected to hold its new state already; this method only reacts to that
     * state.
     */
    public final void onRowSelected(final SelectableEventListItem itemToSelect)
    {
        // Remember the id of the selected row, or clear it when the row was deselected
        if (itemToSelect.selected)
        {
            this.selectedId = itemToSelect.event.getId();
        } else
        {
            this.selectedId = null;
        }

        // Unselect rows which are not being selected
        for (int i = 0; i < this.items.size(); i++)
        {
            if (this.items.get(i) != itemToSelect && this.items.get(i) instanceof SelectableEventListItem)
            {
                final SelectableEventListItem item = (SelectableEventListItem) this.items.get(i);
                if (item.selected)
                {
                    item.selected = false;
                    // Only rows whose flag actually changed are redrawn.
                    this.notifyItemChanged(i);
                }
            }
        }

        // Enable the button only when the selected id belongs to a known event
        final EventPickerActivity activity = (EventPickerActivity) this.listener;
        final View btnNext = activity.binding.doneButton;
        final SingleSelectionAdapter adapter = activity.adapter;
        btnNext.setEnabled(Core.instance.events.getEvent(adapter.selectedId) != null);
    }
}
