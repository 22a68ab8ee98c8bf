/*
 * Binds a HeaderViewHolder's single text view from source on construction and clears it in
 * unbind(), which may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.events.list;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  public HeaderViewHolder target;

  /**
   * The lookup throws IllegalStateException if source has no view with that id.
   */
  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
