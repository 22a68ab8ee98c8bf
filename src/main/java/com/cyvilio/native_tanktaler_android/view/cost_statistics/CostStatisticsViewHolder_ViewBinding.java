/*
 * Binds a CostStatisticsViewHolder's dot, icon, category and price views by resource ID and routes
 * clicks on one further view to the adapter's toggleSelection. unbind nulls those fields and
 * removes the click listener, and it throws if called twice.
 */
package com.cyvilio.native_tanktaler_android.view.cost_statistics;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CostStatisticsViewHolder_ViewBinding implements Unbinder
{
  public CostStatisticsViewHolder target;

  public View clickView;

  public CostStatisticsViewHolder_ViewBinding(CostStatisticsViewHolder target,
                                              View source)
  {
    this.target = target;

    View view;
    target.dot = Utils.findRequiredView(source, 2131363331, "field 'dot'");
    target.icon = Utils.findRequiredViewAsType(source, 2131363332, "field 'icon'", AppCompatImageView.class);
    target.category = Utils.findRequiredViewAsType(source, 2131363330, "field 'category'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, 2131363333, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, 2131362703, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // onClickListener and position are read at click time, so a recycled holder reports its
        // current position.
        CostStatisticsViewHolder holder = target;
        // onClickListener must be a CostStatisticsAdapter; the cast below throws ClassCastException
        // otherwise.
        CostStatisticsViewHolder.OnClickListener listener = holder.onClickListener;
        // Returns RecyclerView.NO_POSITION (-1) if the holder's item was removed or a layout is
        // pending, and that value is passed on unchanged.
        int position = holder.getAdapterPosition();
        ((CostStatisticsAdapter) listener).toggleSelection(position);
      }
    });
  }

  @Override
  public void unbind() {
    CostStatisticsViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.dot = null;
    target.icon = null;
    target.category = null;
    target.price = null;

    // Detaching the listener drops the anonymous class's reference to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
