/*
 * Backs a RecyclerView of event rows grouped under date headers, and gives HeaderItemDecoration
 * what it needs to draw a sticky header. Callers change the public items list and then call
 * updateItems. That call strips the old headers, sorts the remaining rows newest first, inserts a
 * HeaderListItem before each run of rows with equal text, and redraws the whole list. Each item's
 * view type is a layout resource id: onCreateViewHolder maps it to the matching holder class, and
 * onBindViewHolder passes the item to that holder's bind.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowCostViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowLoadMoreViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowOtherViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowTopUpReminderViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowTripViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.EventRowWarningViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderItemDecoration;
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.HeaderViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.LoadMoreListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTopUpReminderViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.SelectableTripViewHolder;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class EventsAdapter extends RecyclerView.Adapter implements HeaderItemDecoration.StickyHeaderInterface
{
    /**
     * Background set behind the sticky header text in bindHeader; it can be any drawable or color
     * resource id.
     */
    public final int backgroundResId;
    public final LayoutInflater inflater;
    /**
     * Flat list of rows with the headers included; RecyclerView positions index straight into it,
     * and this class and its subclasses change it in place.
     */
    public final ArrayList<GenericListItem> items = new ArrayList<>();

    public EventsAdapter(final Context context, final int backgroundResId)
    {
        this.backgroundResId = backgroundResId;

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void bindHeader(final View header, final int headerPosition)
    {
        // The header view passed in by the decoration must be a TextView, or this cast fails.
        final TextView headerTitle = (TextView) header;
        headerTitle.setText(this.items.get(headerPosition).getText());
        headerTitle.setBackgroundResource(this.backgroundResId);
    }

    @Override
    public final void clearHeader()
    {
        // Nothing to clear
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(final int position)
    {
        return this.items.get(position).getViewType();
    }

    /**
     * Walks back from itemPosition to the nearest header. For example, with [header, a, b, header,
     * c], item 4 gives 3 and item 2 gives 0. If no header lies at or before the item, the walk
     * passes 0 and is clamped back to 0.
     */
    @Override
    public final int getHeaderPositionForItem(int itemPosition)
    {
        while (!this.isHeaderPosition(itemPosition))
        {
            if (--itemPosition < 0)
            {
                itemPosition = 0;
                break;
            }
        }

        return itemPosition;
    }

    @Override
    public final boolean isHeaderPosition(final int position)
    {
        return this.items.get(position) instanceof HeaderListItem;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        ((GenericViewHolder) viewHolder).bind(this.items.get(position));
    }

    /**
     * resId is the view type from getItemViewType, that is, the item's layout id; any id not
     * listed below throws.
     */
    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @LayoutRes final int resId)
    {
        // Inflated with the parent so it gets layout params, but not attached, because
        // RecyclerView attaches it itself.
        final View view = this.inflater.inflate(resId, parent, false);
        final GenericViewHolder viewHolder;
        switch (resId)
        {
            case R.layout.row_event_header:
                viewHolder = new HeaderViewHolder(view);
                break;
            case R.layout.row_event_cost:
                viewHolder = new EventRowCostViewHolder(view);
                break;
            case R.layout.row_event_trip:
                viewHolder = new EventRowTripViewHolder(view);
                break;
            case R.layout.row_event_trip_choice:
                viewHolder = new SelectableTripViewHolder(view);
                break;
            case R.layout.row_event_other:
                viewHolder = new EventRowOtherViewHolder(view);
                break;
            case R.layout.row_event_top_up_reminder:
                viewHolder = new EventRowTopUpReminderViewHolder(view);
                break;
            case R.layout.row_event_top_up_reminder_choice:
                viewHolder = new SelectableTopUpReminderViewHolder(view);
                break;
            case R.layout.row_event_warning:
                viewHolder = new EventRowWarningViewHolder(view);
                break;
            case R.layout.row_loading_more_accent_teal:
                viewHolder = new EventRowLoadMoreViewHolder(view);
                break;
            default:
                throw new RuntimeException("No view holder found for layout");
        }

        return viewHolder;
    }

    /**
     * The index moves on only when nothing was removed, because remove(i) shifts the next element
     * into slot i. For example, with [X, X, Y] and type X, i stays at 0 for two removals and then
     * reaches Y.
     */
    public final void removeItemsOfType(final Class<? extends GenericListItem> type)
    {
        int i = 0;
        while (i < this.items.size())
        {
            if (type.isInstance(this.items.get(i)))
            {
                this.items.remove(i);
            } else
            {
                i++;
            }
        }
    }

    /**
     * A null item removes every load-more row. A non-null item is appended without removing
     * earlier ones, and updateItems then sorts it into place.
     */
    public final void setLoadMoreItem(final LoadMoreListItem item)
    {
        if (item == null)
        {
            this.removeItemsOfType(LoadMoreListItem.class);
        } else
        {
            this.items.add(item);
        }
        this.updateItems();
    }

    public final void updateItems()
    {
        // Old headers are dropped first, so they are rebuilt instead of duplicated and take no
        // part in the sort.
        this.removeItemsOfType(HeaderListItem.class);

        // Sort the items and insert a header in front of each group of items sharing the same header text
        Collections.sort(this.items);

        if (this.items.size() != 0)
        {
            String oldText = "";
            for (int i = 0; i < this.items.size(); i++)
            {
                final String text = this.items.get(i).getText();
                // Inserting at i shifts the current row to i + 1. The loop then reads that row
                // again, and since its text now equals oldText, each run gets one header: [Mon,
                // Mon, Tue] becomes [header Mon, Mon, Mon, header Tue, Tue].
                if (!oldText.equals(text))
                {
                    this.items.add(i, new HeaderListItem(text));
                    oldText = text;
                }
            }
        }

        // Any position may have shifted, so the whole list is redrawn instead of single rows.
        this.notifyDataSetChanged();
    }
}
