/*
 * The root is typed as LabeledValidatingInputView rather than plain View, so this binding serves
 * that custom view's own children; each reference is fixed when the constructor runs.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;
import com.cyvilio.native_tanktaler_android.view.util.views.ValidatingTextView;

/** Binding of labeled_validating_input_view_old: input, label and underline. */
public final class LabeledValidatingInputViewOldBinding implements ViewBinding {
  @NonNull
  public final LabeledValidatingInputView rootView;

  @NonNull
  public final ValidatingTextView input;

  @NonNull
  public final TextView label;

  @NonNull
  public final View underline;

  /**
   * Callers must pass the views already found in the inflated layout; this constructor only stores
   * them and never inflates or searches.
   */
  public LabeledValidatingInputViewOldBinding(@NonNull LabeledValidatingInputView rootView, @NonNull ValidatingTextView input, @NonNull TextView label, @NonNull View underline) {
    this.rootView = rootView;
    this.input = input;
    this.label = label;
    this.underline = underline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
