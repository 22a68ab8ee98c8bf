/*
 * Binds a FilterCarsPanel's RecyclerView from its layout and nulls it on unbind; a second unbind
 * throws because target is already null.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class FilterCarsPanel_ViewBinding implements Unbinder {
  public FilterCarsPanel target;

  public FilterCarsPanel_ViewBinding(FilterCarsPanel target, View source) {
    this.target = target;

    // Throws if source has no view with this id or it is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterCarsPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
