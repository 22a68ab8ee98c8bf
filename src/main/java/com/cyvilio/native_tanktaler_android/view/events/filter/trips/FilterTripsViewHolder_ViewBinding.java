/*
 * Binds a trip filter row. Its icon and text views are stored on the view holder, and a debounced
 * tap on the click view selects the row's item. The selection flows from the holder's listener,
 * used as the trips adapter, to the adapter's callback, used as the trips panel. Every select
 * listener of that panel, then its item callback, receives the item.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterTripsViewHolder_ViewBinding implements Unbinder {
  public FilterTripsViewHolder target;

  public View clickView;

  public FilterTripsViewHolder_ViewBinding(final FilterTripsViewHolder target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.click_view, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Selects the item in the adapter and notifies the panel's listeners
        FilterTripsAdapter adapter = (FilterTripsAdapter) target.listener;
        FilterTripsItem item = target.item;
        adapter.selectedIndex = adapter.indexOf(item);
        FilterTripsPanel panel = (FilterTripsPanel) adapter.callback;
        for (FilterTripsPanel.OnSelectListener selectListener : panel.selectListeners) {
          selectListener.onItemSelected(item);
        }
        panel.itemSelectedCallback.onItemSelected(item);
        // The refresh runs only after every listener has seen the item, so rows redraw with the
        // new selectedIndex last.
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void unbind() {
    FilterTripsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
