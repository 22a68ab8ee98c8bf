/*
 * Binds a car filter row's avatar and text, and handles taps on its container. A tap marks the
 * row's item as the adapter's selected position and tells each select listener of the owning
 * FilterCarsPanel about the item. It then redraws the whole list so the new selection shows. The
 * holder's click listener must be its FilterCarsAdapter, and that adapter's panel must be a
 * FilterCarsPanel, or the casts throw.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.cars;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;

public class FilterCarsViewHolder_ViewBinding implements Unbinder {
  public FilterCarsViewHolder target;

  public View containerView;

  public FilterCarsViewHolder_ViewBinding(final FilterCarsViewHolder target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, com.cyvilio.native_tanktaler_android.R.id.avatar, "field 'avatar'", CarAvatarImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.container, "method 'onClick'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        FilterCarsViewHolder holder = target;
        FilterCarsViewHolder.OnClickedListener onClickedListener = holder.onClickedListener;
        FilterCarsItem item = holder.item;
        FilterCarsAdapter adapter = (FilterCarsAdapter) onClickedListener;
        // The position comes from indexOf at tap time, not from where the holder currently sits in
        // the RecyclerView.
        adapter.selectedPosition = adapter.indexOf(item);
        for (FilterCarsPanel.OnSelectListener listener : ((FilterCarsPanel) adapter.panel).selectListeners) {
          listener.onCarsFilterSelected(item);
        }
        // Rebinds every row, so both the previously selected row and the new one are redrawn.
        adapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void unbind() {
    FilterCarsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.text = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
