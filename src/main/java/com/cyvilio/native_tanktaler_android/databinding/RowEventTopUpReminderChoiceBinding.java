/*
 * Keeps references to the six views of one selectable top-up reminder row: the same texts and
 * ripple view as the plain reminder row, plus a radio button and an inner container. The
 * constructor only stores its arguments, so the caller must look them up in the matching layout.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_event_top_up_reminder_choice; its host looks the views up and builds it. */
public final class RowEventTopUpReminderChoiceBinding implements ViewBinding {
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout rootView;
  /**
   * An inner ConstraintLayout, distinct from rootView, which is what getRoot returns. Both have
   * the same type, so passing one in place of the other still compiles.
   */
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;
  @NonNull public final android.widget.TextView primaryTextView;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioButton;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView;
  @NonNull public final android.widget.TextView secondaryTextView;

  public RowEventTopUpReminderChoiceBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout containerLayout, @NonNull android.widget.TextView primaryTextView, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.TTRadioButton radioButton, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView, @NonNull android.widget.TextView secondaryTextView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.primaryTextView = primaryTextView;
    this.radioButton = radioButton;
    this.rootRippleView = rootRippleView;
    this.secondaryTextView = secondaryTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }
}
