/*
 * Binds a LabeledTextView's label and content fields to the two TextViews with matching ids inside
 * the source view, and nulls them on unbind.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class LabeledTextView_ViewBinding implements Unbinder {
  public LabeledTextView target;

  public LabeledTextView_ViewBinding(LabeledTextView target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.labeledTextViewLabel, "field 'label'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.labeledTextViewContent, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    LabeledTextView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.content = null;
  }
}
