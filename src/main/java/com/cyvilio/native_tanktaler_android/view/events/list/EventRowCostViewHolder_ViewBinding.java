/*
 * Wires an EventRowCostViewHolder to its row layout for ButterKnife. The constructor finds each
 * required child view of source, stores it on the holder, and puts a debounced tap handler on the
 * clickable area that reports the row's event id to the activity. unbind() undoes this once,
 * dropping the view references and the handler.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.events.EventsActivity;
import com.cyvilio.native_tanktaler_android.view.events.list.base.EventRowListener;

public class EventRowCostViewHolder_ViewBinding implements Unbinder {
  public EventRowCostViewHolder target;
  public View clickableView;

  /**
   * Each lookup throws IllegalStateException when its id is missing from source, and the quoted
   * string names the field in that message. A layout without any of these six views therefore
   * fails at bind time, not on first use.
   */
  public EventRowCostViewHolder_ViewBinding(final EventRowCostViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.primary = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primary'", TextView.class);
    target.secondary = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondary'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.recurring = Utils.findRequiredView(source, R.id.recurringIcon, "field 'recurring'");
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // With a null listener the tap does nothing. Otherwise the listener must be an
        // EventsActivity and target.event must be set, or the cast or getId() throws.
        EventRowListener listener = target.listener;
        if (listener != null) {
          String id = target.event.getId();
          ((EventsActivity) listener).onEventClicked(id);
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind() throw instead of nulling the fields twice.
    // Removing the click listener also drops the anonymous handler's hold on the holder.
    EventRowCostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.icon = null;
    target.primary = null;
    target.secondary = null;
    target.price = null;
    target.recurring = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
