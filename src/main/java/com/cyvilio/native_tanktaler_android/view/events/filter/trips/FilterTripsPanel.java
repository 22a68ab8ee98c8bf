/*
 * Hosts the trip filter list. The constructor inflates the layout, creates a FilterTripsAdapter
 * with this panel as its listener, and attaches it to the recycler view. setItems swaps in a new
 * set of favorite entries while keeping non-favorite entries such as the all item.
 * setSelectedLocation marks the favorite whose title equals the given location and falls back to
 * position 0.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.databinding.PanelFilterTripsBinding;
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils;
import com.cyvilio.native_tanktaler_android.view.events.filter.AFilterPanel;
import com.cyvilio.ryd.utils.RydLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FilterTripsPanel extends AFilterPanel implements FilterTripsAdapter.OnItemSelectedListener {
    public FilterTripsAdapter adapter;
    public final HashSet listeners = new HashSet();
    /**
     * True when the most recent setItems call received an empty list; a null list throws before
     * this is set.
     */
    public boolean noFavorites;

    public interface OnSelectListener {
        void onItemSelected(FilterTripsItem filterTripsItem);
    }

    public FilterTripsPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View inflate = View.inflate(context, R.layout.panel_filter_trips, null);
        addView(inflate);
        this.adapter = new FilterTripsAdapter(getContext(), this);
        PanelFilterTripsBinding.bind(inflate).recyclerView.setAdapter(this.adapter);
    }

    public void setItems(List<FilterTripsItemFavorite> list) {
        this.noFavorites = list.size() == 0;
        FilterTripsAdapter adapter = this.adapter;
        // Drop the previous favorites; the index only advances past kept items
        int i = 0;
        // Example: for [All, F1, F2], index 1 is removed twice without advancing, leaving [All].
        while (i < adapter.items.size()) {
            if (FilterTripsItemFavorite.class.isInstance(adapter.items.get(i))) {
                adapter.items.remove(i);
                continue;
            }
            i++;
        }
        RydLog.logDebug(adapter, "Adding items:" + list.size());
        // New favorites are appended after the kept items, so with only All left they occupy
        // positions 1 onward.
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedLocation(String location) {
        FilterTripsAdapter adapter = this.adapter;
        if (StringUtils.isEmpty(location)) {
            RydLog.logDebug(adapter, "Resetting selected position");
            // This branch does not notify the adapter.
            adapter.selectedPosition = 0;
            return;
        }
        Iterator it = adapter.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                adapter.selectedPosition = 0;
                adapter.notifyDataSetChanged();
                break;
            }
            FilterTripsItem filterTripsItem = (FilterTripsItem) it.next();
            // Only favorites are matched, using case-sensitive equals on the title; the first
            // match wins.
            if ((filterTripsItem instanceof FilterTripsItemFavorite) && filterTripsItem.title.equals(location)) {
                RydLog.logDebug(adapter, "Found selected location ".concat(location));
                adapter.setSelectedItem(filterTripsItem);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
