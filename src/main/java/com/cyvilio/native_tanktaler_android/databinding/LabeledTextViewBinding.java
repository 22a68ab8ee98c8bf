/*
 * Keeps the root view and its label and content text views as final fields, set once by the
 * constructor and read directly by callers.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding class for layout labeled_text_view (merged into LabeledTextView).
 */
public final class LabeledTextViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;
  @NonNull
  public final TextView content;
  @NonNull
  public final TextView label;

  public LabeledTextViewBinding(@NonNull View rootView, @NonNull TextView content, @NonNull TextView label) {
    this.rootView = rootView;
    this.content = content;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
