/*
 * Binds a HeaderListItem's title into a row whose root view is itself the title TextView.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import com.cyvilio.native_tanktaler_android.databinding.RowEventHeaderBinding;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericViewHolder;

public class HeaderViewHolder extends GenericViewHolder {

    // Internal
    public final RowEventHeaderBinding binding;

    public HeaderViewHolder(View itemView)
    {
        super(itemView);
        // The root view is passed as both binding arguments because the layout consists of that
        // single TextView.
        binding = new RowEventHeaderBinding((TextView) itemView, ((TextView) itemView));
    }

    @Override
    public void bind(GenericListItem listItem)
    {
        HeaderListItem item;
        // Any item other than a HeaderListItem throws instead of leaving the row empty.
        if(listItem instanceof HeaderListItem) {
            item = (HeaderListItem)listItem;
        }
        else {
            throw new RuntimeException("Invalid binding");
        }
        binding.titleText.setText(item.title);
    }
}
