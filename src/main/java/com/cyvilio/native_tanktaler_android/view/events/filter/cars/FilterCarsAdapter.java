/*
 * RecyclerView adapter for the car list in the cars panel. It holds the items and the index of the
 * selected one, and binds each row with the car's avatar and a title coloured active or inactive.
 * It also hands itself to each view holder as that holder's click listener. The panel fills the
 * items and sets selectedPosition, then calls notifyDataSetChanged.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

class FilterCarsAdapter extends RecyclerView.Adapter<FilterCarsViewHolder> implements FilterCarsViewHolder.OnClickedListener {

    public final Context               context;

    //Listener for the car selection
    public final OnItemSelectedListener listener;

    //Items
    public ArrayList<FilterCarsItem> items = new ArrayList<>();
    //Selected car position
    public int                             selectedPosition = 0;

    public FilterCarsAdapter(final Context           context,
                      final OnItemSelectedListener selectListener) {
        this.context  = context;
        listener = selectListener;
    }

	@Override
	public final int getItemCount () {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(final FilterCarsViewHolder holder, final int position) {

	    // Provide the data
        final FilterCarsItem item          = items.get(position);
        // Only the row at selectedPosition gets the active colour; a -1 from a failed indexOf
        // highlights none.
        final boolean                    selected  = selectedPosition == position;

        // Set data
        holder.binding.avatar.setAvatar(item.avatar);
        holder.binding.text.setText(item.title);
        holder.binding.text.setTextColor(selected ? holder.activeColor : holder.inactiveColor);
        // The holder keeps its bound item so that a click can tell which car the row shows.
        holder.item = item;
    }

	@Override
	public final FilterCarsViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View v = LayoutInflater.from(context).inflate(R.layout.panel_filter_cars_item, parent, false);
		return new FilterCarsViewHolder(v, this);
	}

    //Search for an item
    public final int indexOf(final FilterCarsItem item) {
        for (int i = 0; i < items.size(); i++) {
            // Matches by identity, so an equal but distinct item is not found. Example: with items
            // A, B, C, indexOf(B) gives 1.
            if (items.get(i) == item)
                return i;
        }

        RydLog.logWarning(this, "Tried to find an item that doesn't exist in the adapter");
        return -1;
    }

    //Listener interface notifies the main view
    public interface OnItemSelectedListener {
    }
}
