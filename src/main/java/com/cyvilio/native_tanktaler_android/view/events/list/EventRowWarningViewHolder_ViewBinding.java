/*
 * Binds an EventRowWarningViewHolder's two text views and icon from source, and makes a tap on the
 * clickable area report the row's event id to the hosting EventsActivity. unbind() releases these
 * references and the handler, and it may run only once.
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

public class EventRowWarningViewHolder_ViewBinding implements Unbinder {
  public EventRowWarningViewHolder target;

  public View clickableView;

  /**
   * A missing id stops binding with an IllegalStateException naming the field, so the warning row
   * layout must provide all four views.
   */
  public EventRowWarningViewHolder_ViewBinding(final EventRowWarningViewHolder target,
      View source) {
    this.target = target;

    target.primaryTextView = Utils.findRequiredViewAsType(source, R.id.primary, "field 'primaryTextView'", TextView.class);
    target.secondaryTextView = Utils.findRequiredViewAsType(source, R.id.secondary, "field 'secondaryTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconImageView'", ImageView.class);
    clickableView = Utils.findRequiredView(source, R.id.clickable, "method 'onClick'");
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read when the tap arrives. If it is set, it must be an EventsActivity
        // and target.event must be non-null for getId().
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
    // Because target is cleared here first, a second unbind() throws rather than repeating the
    // cleanup.
    EventRowWarningViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.primaryTextView = null;
    target.secondaryTextView = null;
    target.iconImageView = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
