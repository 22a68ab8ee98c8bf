/*
 * A list item standing for the load-more row; it carries only the listener to notify and has no
 * text of its own.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;

public class LoadMoreListItem extends GenericListItem {

    // External
    public final EventRowLoadMoreViewHolder.LoadMoreListener listener;

    public LoadMoreListItem(EventRowLoadMoreViewHolder.LoadMoreListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        return R.layout.row_loading_more_accent_teal;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public Long getTimestamp() {
        // Long.MIN_VALUE is the smallest possible long, so this item comes before every real time
        // in any comparison by timestamp.
        return Long.MIN_VALUE;
    }
}
