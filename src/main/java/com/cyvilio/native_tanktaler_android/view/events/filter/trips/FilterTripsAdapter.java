/*
 * Feeds the trip filter list to a RecyclerView. The constructor seeds the list with the all entry,
 * FilterTripsPanel appends favorites, and onBindViewHolder colours each row's label by whether its
 * position equals selectedPosition. setSelectedItem looks the item up by identity and rebinds
 * every row.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.ryd.utils.RydLog;

import java.util.ArrayList;

public class FilterTripsAdapter extends RecyclerView.Adapter implements FilterTripsViewHolder.OnClickedListener {

    public interface OnItemSelectedListener {
    }

    public final Context context;
    public final OnItemSelectedListener listener;
    public final ArrayList items = new ArrayList();
    /**
     * After construction, position 0 is the all entry; -1 results from selecting an item that is
     * not in the list and then matches no row.
     */
    public int selectedPosition = 0;

    public FilterTripsAdapter(Context context, OnItemSelectedListener onItemSelectedListener) {
        this.context = context;
        this.listener = onItemSelectedListener;
        this.items.add(new FilterTripsItemAll(context.getResources()));
    }

    /**
     * Compares with == rather than equals, so only the same object matches; it returns the first
     * hit, or logs a warning and returns -1.
     */
    public final int indexOfItem(FilterTripsItem filterTripsItem) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) == filterTripsItem) {
                return i;
            }
        }
        RydLog.logWarning(this, "Tried to find an item that doesn't exist in the adapter");
        return -1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FilterTripsViewHolder filterTripsViewHolder = (FilterTripsViewHolder) viewHolder;
        FilterTripsItem filterTripsItem = (FilterTripsItem) this.items.get(position);
        boolean isSelected = this.selectedPosition == position;
        filterTripsViewHolder.binding.iconImage.setImageResource(filterTripsItem.iconRes);
        filterTripsViewHolder.binding.labelText.setText(filterTripsItem.title);
        filterTripsViewHolder.binding.labelText.setTextColor(isSelected ? filterTripsViewHolder.selectedColor : filterTripsViewHolder.normalColor);
        // Holders are recycled, so this reference is overwritten on every bind.
        filterTripsViewHolder.item = filterTripsItem;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterTripsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.panel_filter_trips_item, viewGroup, false), this);
    }

    public final void setSelectedItem(FilterTripsItem filterTripsItem) {
        this.selectedPosition = indexOfItem(filterTripsItem);
        RydLog.logDebug(this, "Setting selected position:" + this.selectedPosition);
        // Rebinding every row is what recolours both the previously selected label and the newly
        // selected one.
        notifyDataSetChanged();
    }
}
