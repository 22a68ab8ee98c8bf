/*
 * Wires the generic notice page to its icon, title and description views inside the source
 * hierarchy, and unbind later clears those references. Each lookup throws if a view is missing or
 * has the wrong type, so a mismatched layout fails when the binding is built, not on first use.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.notice;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventDetailsNoticePageGeneric_ViewBinding implements Unbinder {
  public EventDetailsNoticePageGeneric target;

  public EventDetailsNoticePageGeneric_ViewBinding(EventDetailsNoticePageGeneric target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, 2131362788, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, 2131362736, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    EventDetailsNoticePageGeneric target = this.target;
    // Unbind works once per binding: target is set to null before the fields are cleared, so a
    // second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;
  }
}
