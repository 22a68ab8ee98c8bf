/*
 * Holds the two image views of the backspace layout under a FrameLayout root; NumberPadBinding
 * nests this binding as its layoutBackspace field.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** Binding of the number pad backspace layout. */
public final class LayoutBackspaceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btnDel;

  /**
   * Kept separate from btnDel, so a change to one image view, such as tint or visibility, does not
   * reach the other.
   */
  @NonNull
  public final AppCompatImageView btnDelOutline;

  public LayoutBackspaceBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView btnDel, @NonNull AppCompatImageView btnDelOutline) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnDelOutline = btnDelOutline;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
