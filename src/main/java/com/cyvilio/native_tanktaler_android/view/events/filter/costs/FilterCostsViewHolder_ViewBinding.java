/*
 * Binds a cost filter row's icon and text, reads its selected and unselected colours from the
 * row's context, and handles taps on its container. A tap finds the row's item in the adapter by
 * identity and stores that index as the selected position. It then tells each select listener of
 * the owning FilterCostsPanel about the item and redraws the list.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.costs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.ryd.utils.RydLog;

public class FilterCostsViewHolder_ViewBinding implements Unbinder {
  public FilterCostsViewHolder target;

  public View containerView;

  public FilterCostsViewHolder_ViewBinding(final FilterCostsViewHolder target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        FilterCostsViewHolder holder = target;
        FilterCostsViewHolder.OnClickedListener onClickedListener = holder.onClickedListener;
        FilterCostsItem item = holder.item;
        FilterCostsAdapter adapter = (FilterCostsAdapter) onClickedListener;
        // Position of the clicked item, -1 if the adapter doesn't hold it
        int index = 0;
        while (true) {
          if (index >= adapter.items.size()) {
            RydLog.logInfo("Tried to find an item that doesn't exist in the adapter: " + item);
            index = -1;
            break;
          }
          // Compares references with ==, so equals is never consulted.
          if (adapter.items.get(index) == item) {
            break;
          }
          index++;
        }
        // A -1 result is stored as well, and the listeners are still told about the item.
        adapter.selectedPosition = index;
        for (FilterCostsPanel.OnSelectListener listener : ((FilterCostsPanel) adapter.panel).selectListeners) {
          listener.onCostsFilterSelected(item);
        }
        adapter.notifyDataSetChanged();
      }
    });

    // The colours are resolved once at bind time: white for the selected state, paleSkyBlue for
    // the unselected one.
    Context context = source.getContext();
    target.unselectedColor = ContextCompat.getColor(context, com.cyvilio.native_tanktaler_android.R.color.paleSkyBlue);
    target.selectedColor = ContextCompat.getColor(context, com.cyvilio.native_tanktaler_android.R.color.white);
  }

  @Override
  public void unbind() {
    FilterCostsViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
