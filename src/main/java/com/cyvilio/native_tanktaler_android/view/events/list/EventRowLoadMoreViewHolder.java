/*
 * Holder for the load-more row, which has no bound views. Binding a LoadMoreListItem calls its
 * listener's onLoadMore right away, so each bind of that row triggers a load, and any other item
 * type only logs an error.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericListItem;
import com.cyvilio.native_tanktaler_android.view.events.list.base.GenericViewHolder;
import com.cyvilio.ryd.utils.RydLog;

public class EventRowLoadMoreViewHolder extends GenericViewHolder {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public EventRowLoadMoreViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(GenericListItem genericListItem) {
        if (!(genericListItem instanceof LoadMoreListItem)) {
            RydLog.logError("Invalid binding");
        } else {
            ((LoadMoreListItem) genericListItem).listener.onLoadMore();
        }
    }
}
