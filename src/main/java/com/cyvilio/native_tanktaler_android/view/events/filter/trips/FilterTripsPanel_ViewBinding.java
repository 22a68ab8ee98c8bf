/*
 * Finds the trips panel's recycler view by id and stores it on the panel, then nulls it on unbind.
 * The lookup throws if the view is missing or is not a RecyclerView, and a second unbind throws.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.trips;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class FilterTripsPanel_ViewBinding implements Unbinder {
  public FilterTripsPanel target;

  public FilterTripsPanel_ViewBinding(FilterTripsPanel target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterTripsPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
