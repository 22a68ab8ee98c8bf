/*
 * Binds an EventRowOtherViewHolder to its row views. The constructor fills the holder's two text
 * fields and its icon from source, and makes the clickable area pass taps, as the event's id, to
 * the hosting EventsActivity. unbind() later empties those fields and detaches the handler, and
 * only one such call is allowed.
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

public class EventRowOtherViewHolder_ViewBinding implements Unbinder {
  public EventRowOtherViewHolder target;

  public View clickableView;

  /**
   * Lookups run in order and stop at the first id missing from source, throwing an
   * IllegalStateException whose message quotes the field.
   */
  public EventRowOtherViewHolder_ViewBinding(final EventRowOtherViewHolder target, View source) {
    this.target = target;

    target.primaryTextView = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primaryTextView'", TextView.class);
    target.secondaryTextView = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondaryTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read at tap time, so setting or clearing it after binding takes effect.
        // When it is non-null it must be an EventsActivity and the holder's event must be
        // assigned.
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
    // A repeated call finds target already null and throws.
    EventRowOtherViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTextView = null;
    target.secondaryTextView = null;
    target.iconImageView = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
