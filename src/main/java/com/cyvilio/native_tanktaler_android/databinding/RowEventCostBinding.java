/*
 * Holds the views of one cost event row: a ConstraintLayout root, an inner row ConstraintLayout,
 * an icon, a price text, primary and secondary texts, a recurring image view and a RippleView.
 * getRoot returns ConstraintLayout, so the root can take constraint changes without a cast.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_event_cost; its host looks the views up and builds it. */
public final class RowEventCostBinding implements ViewBinding {
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rowLayout;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView iconImageView;
  @NonNull public final androidx.appcompat.widget.AppCompatTextView priceTextView;
  @NonNull public final android.widget.TextView primaryTextView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView recurringImageView;
  /**
   * getRoot returns rootView, not this field, so ripple setup must use rootRippleView directly.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView;
  @NonNull public final android.widget.TextView secondaryTextView;

  /**
   * Several parameters share a type, such as the two ConstraintLayouts, the two
   * AppCompatImageViews and the two TextViews, so swapped arguments still compile.
   */
  public RowEventCostBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout rowLayout, @NonNull androidx.appcompat.widget.AppCompatImageView iconImageView, @NonNull androidx.appcompat.widget.AppCompatTextView priceTextView, @NonNull android.widget.TextView primaryTextView, @NonNull androidx.appcompat.widget.AppCompatImageView recurringImageView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView, @NonNull android.widget.TextView secondaryTextView) {
    this.rootView = rootView;
    this.rowLayout = rowLayout;
    this.iconImageView = iconImageView;
    this.priceTextView = priceTextView;
    this.primaryTextView = primaryTextView;
    this.recurringImageView = recurringImageView;
    this.rootRippleView = rootRippleView;
    this.secondaryTextView = secondaryTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
