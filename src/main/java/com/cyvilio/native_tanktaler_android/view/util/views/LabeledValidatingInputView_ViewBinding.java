/*
 * Binds a LabeledValidatingInputView's label, validating input and underline to the views with
 * matching ids inside the source view; unbind clears all three fields and may be called only once.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class LabeledValidatingInputView_ViewBinding implements Unbinder {
  public LabeledValidatingInputView target;

  public LabeledValidatingInputView_ViewBinding(LabeledValidatingInputView target, View source) {
    this.target = target;

    target.label = Utils.findRequiredViewAsType(source, R.id.labeledTextViewLabel, "field 'label'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.labeledInputViewInput, "field 'input'", ValidatingTextView.class);
    // The underline is looked up without a type check, so any View with this id satisfies it.
    target.underline = Utils.findRequiredView(source, R.id.labeledInputViewUnderline, "field 'underline'");
  }

  @Override
  public void unbind() {
    LabeledValidatingInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.input = null;
    target.underline = null;
  }
}
