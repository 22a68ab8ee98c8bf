/*
 * A list item holding a section title, which HeaderViewHolder binds into a header row.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;

public class HeaderListItem extends GenericListItem {

    // External
    public final String title;

    public HeaderListItem(final String title)
    {
        this.title = title;
    }

    /**
     * The row layout's resource id serves as the view type.
     */
    @Override
    public int getViewType() {
        return R.layout.row_event_header;
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public Long getTimestamp() {
        // Headers carry no time, so the timestamp is null.
        return null;
    }
}
