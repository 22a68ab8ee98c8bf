/*
 * Keeps direct references to the five views of one top-up reminder row, so code that fills the row
 * needs no lookups. The constructor only stores what it is given and checks nothing, so the caller
 * must pass views from the matching layout.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_event_top_up_reminder; its host looks the views up and builds it. */
public final class RowEventTopUpReminderBinding implements ViewBinding {
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView priceTextView;
  @NonNull public final android.widget.TextView primaryTextView;
  /**
   * This is a child view, not the root. getRoot returns the ConstraintLayout, so listeners meant
   * for this ripple must be set through this field.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView;
  @NonNull public final android.widget.TextView secondaryTextView;

  public RowEventTopUpReminderBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView priceTextView, @NonNull android.widget.TextView primaryTextView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView, @NonNull android.widget.TextView secondaryTextView) {
    this.rootView = rootView;
    this.priceTextView = priceTextView;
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
