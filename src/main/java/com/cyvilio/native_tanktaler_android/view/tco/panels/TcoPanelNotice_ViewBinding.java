/*
 * Connects a TcoPanelNotice to its layout by looking up the required tco_text view as a
 * LabeledValidatingInputView and storing it in the panel's textView field. unbind clears that
 * field again, so the panel stops holding the view.
 */
package com.cyvilio.native_tanktaler_android.view.tco.panels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

public class TcoPanelNotice_ViewBinding implements Unbinder {
  public TcoPanelNotice target;

  public TcoPanelNotice_ViewBinding(TcoPanelNotice target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tco_text, "field 'textView'", LabeledValidatingInputView.class);
  }

  @Override
  public void unbind() {
    TcoPanelNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
