/*
 * Holds the fourteen views of the dialog_odometer layout: a FrameLayout root with an input panel
 * and a confirmation panel. The input panel has the car avatar and name, the odometer text, a
 * number pad, an error text, and cancel and done buttons. The confirmation panel has its text and
 * cost confirm and cancel buttons. There is also a progress container. No inflate or bind is
 * provided, so whoever creates it finds every view and passes them to the constructor in its fixed
 * order.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout dialog_odometer; its host looks the views up and builds it. */
public final class DialogOdometerBinding implements ViewBinding {
  @NonNull public final android.widget.FrameLayout rootView;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelButton;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelCostButton;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView odometerCarAvatarImageView;
  @NonNull public final android.widget.TextView odometerCarNameTextView;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerConfirmCostButton;
  /**
   * The confirmation panel and the input panel are separate LinearLayouts, so the host can show
   * one panel and hide the other by changing their visibility.
   */
  @NonNull public final android.widget.LinearLayout odometerConfirmationRoot;
  @NonNull public final android.widget.TextView odometerConfirmationText;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerDoneButton;
  @NonNull public final android.widget.TextView odometerErrorTextView;
  @NonNull public final android.widget.LinearLayout odometerInputRoot;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView odometerNumPad;
  /**
   * This container has the same FrameLayout type as the root, so the constructor cannot tell the
   * two apart if they are passed in the wrong slots.
   */
  @NonNull public final android.widget.FrameLayout odometerProgressBarContainer;
  @NonNull public final android.widget.TextView odometerTextView;

  /**
   * The constructor is public and keeps every argument as given, with no null or type checks. The
   * views are taken by position, and four RippleViews, five TextViews and two LinearLayouts share
   * types. For example, swapping odometerInputRoot and odometerConfirmationRoot would compile, but
   * toggling one panel would then change the other.
   */
  public DialogOdometerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelButton, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelCostButton, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView odometerCarAvatarImageView, @NonNull android.widget.TextView odometerCarNameTextView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerConfirmCostButton, @NonNull android.widget.LinearLayout odometerConfirmationRoot, @NonNull android.widget.TextView odometerConfirmationText, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerDoneButton, @NonNull android.widget.TextView odometerErrorTextView, @NonNull android.widget.LinearLayout odometerInputRoot, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView odometerNumPad, @NonNull android.widget.FrameLayout odometerProgressBarContainer, @NonNull android.widget.TextView odometerTextView) {
    this.rootView = rootView;
    this.odometerCancelButton = odometerCancelButton;
    this.odometerCancelCostButton = odometerCancelCostButton;
    this.odometerCarAvatarImageView = odometerCarAvatarImageView;
    this.odometerCarNameTextView = odometerCarNameTextView;
    this.odometerConfirmCostButton = odometerConfirmCostButton;
    this.odometerConfirmationRoot = odometerConfirmationRoot;
    this.odometerConfirmationText = odometerConfirmationText;
    this.odometerDoneButton = odometerDoneButton;
    this.odometerErrorTextView = odometerErrorTextView;
    this.odometerInputRoot = odometerInputRoot;
    this.odometerNumPad = odometerNumPad;
    this.odometerProgressBarContainer = odometerProgressBarContainer;
    this.odometerTextView = odometerTextView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }
}
