/*
 * Base row holder that caches the item view's Resources and Context when it is built.
 * EventsAdapter.onBindViewHolder calls bind with the item at the holder's position, so subclasses
 * fill their views from that item alone.
 */
package com.cyvilio.native_tanktaler_android.view.events.list.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GenericViewHolder extends RecyclerView.ViewHolder
{
    public final Resources resources;
    public final Context context;

    public GenericViewHolder(final View itemView)
    {
        super(itemView);

        this.resources = itemView.getResources();
        this.context = itemView.getContext();
    }

    public abstract void bind(@NonNull GenericListItem item);
}
