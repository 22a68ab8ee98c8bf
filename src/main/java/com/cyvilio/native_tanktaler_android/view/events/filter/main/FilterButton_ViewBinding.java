/*
 * Looks up a filter button's background, icon and label in the given source view and stores them
 * on the button, then nulls all three on unbind; a missing or wrongly typed view makes
 * construction throw.
 */
package com.cyvilio.native_tanktaler_android.view.events.filter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterButton_ViewBinding implements Unbinder {
  public FilterButton target;

  public FilterButton_ViewBinding(FilterButton target, View source) {
    this.target = target;

    target.backgroundView = Utils.findRequiredView(source, com.cyvilio.native_tanktaler_android.R.id.background, "field 'backgroundView'");
    target.targetImageView = Utils.findRequiredViewAsType(source, com.cyvilio.native_tanktaler_android.R.id.event_filter_icon, "field 'targetImageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching the button again.
    this.target = null;

    target.backgroundView = null;
    target.targetImageView = null;
    target.textView = null;
  }
}
