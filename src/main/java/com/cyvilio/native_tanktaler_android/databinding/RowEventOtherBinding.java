/*
 * Holds one other-event row: a ConstraintLayout root, an icon, primary and secondary text views
 * and a RippleView. It has the same fields as the cost row binding minus the row layout, price
 * text and recurring image, so code shared by both rows can rely only on these.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_event_other; its host looks the views up and builds it. */
public final class RowEventOtherBinding implements ViewBinding {
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView iconImageView;
  @NonNull public final android.widget.TextView primaryTextView;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView;
  @NonNull public final android.widget.TextView secondaryTextView;

  /**
   * primaryTextView and secondaryTextView share a type; passing them in the wrong order compiles
   * and swaps the two texts.
   */
  public RowEventOtherBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView, @NonNull android.widget.TextView primaryTextView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView, @NonNull android.widget.TextView secondaryTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.primaryTextView = primaryTextView;
    this.rootRippleView = rootRippleView;
    this.secondaryTextView = secondaryTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
