/*
 * Binds the icon and text views of a ContactCardLinkView and clears them again on unbind.
 */
package com.cyvilio.native_tanktaler_android.view.statistics.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactCardLinkView_ViewBinding implements Unbinder {
  public ContactCardLinkView target;

  public ContactCardLinkView_ViewBinding(ContactCardLinkView target, View source) {
    this.target = target;

    // Both views are required, so binding stops with an error if either one is missing from the
    // layout.
    target.icon = Utils.findRequiredViewAsType(source, 2131362638, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, 2131363624, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactCardLinkView target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
