/*
 * Holds the views of the btn_filter layout: a FrameLayout root wrapping a LinearLayout background
 * that contains an image and a text. The host supplies all four views through the public
 * constructor, because no inflate or bind exists.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout btn_filter; its host looks the views up and builds it. */
public final class BtnFilterBinding implements ViewBinding {
  @NonNull public final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.LinearLayout backgroundFilterButton;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView targetImageView;
  @NonNull public final android.widget.TextView text;

  /**
   * Stores the views as given, with no checks. The background and its image and text are separate
   * fields, so callers can style each one on its own.
   */
  public BtnFilterBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.LinearLayout backgroundFilterButton, @NonNull androidx.appcompat.widget.AppCompatImageView targetImageView, @NonNull android.widget.TextView text) {
    this.rootView = rootView;
    this.backgroundFilterButton = backgroundFilterButton;
    this.targetImageView = targetImageView;
    this.text = text;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }
}
