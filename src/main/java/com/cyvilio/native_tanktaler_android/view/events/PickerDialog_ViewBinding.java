/*
 * Binds a PickerDialog to its layout: the constructor looks up the options container as a
 * LinearLayout, and that lookup throws if source lacks the id or holds a different view type.
 */
package com.cyvilio.native_tanktaler_android.view.events;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class PickerDialog_ViewBinding implements Unbinder {
  public PickerDialog target;

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }

  public PickerDialog_ViewBinding(PickerDialog target, View source) {
    this.target = target;
    LinearLayout options_container = Utils.findRequiredViewAsType(source, R.id.options_container, "field 'optionsContainer'", LinearLayout.class);
  }
}
