/*
 * Binds the generic warning page's title and description text views from the source hierarchy and
 * clears them on unbind. It attaches no listeners.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.warnings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventDetailsWarningPageGeneric_ViewBinding implements Unbinder {
  public EventDetailsWarningPageGeneric target;

  public EventDetailsWarningPageGeneric_ViewBinding(EventDetailsWarningPageGeneric target,
      View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, 2131363668, "field 'titleText'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, 2131363591, "field 'descriptionText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Unbind works once: target is nulled before the fields, so a second call throws here.
    EventDetailsWarningPageGeneric target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.descriptionText = null;
  }
}
