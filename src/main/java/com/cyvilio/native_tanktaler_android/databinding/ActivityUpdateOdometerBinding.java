/*
 * Holds the eleven views of the activity_update_odometer layout: a RelativeLayout root, the cancel
 * and done buttons, the number pad and odometer text, an error text, a progress container, and a
 * confirmation panel with its own text and cost confirm and cancel buttons. With no inflate or
 * bind, the code that creates it looks up every view itself and passes them in the constructor's
 * order.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout activity_update_odometer; its host looks the views up and builds it. */
public final class ActivityUpdateOdometerBinding implements ViewBinding {
  @NonNull public final android.widget.RelativeLayout rootView;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelButton;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelCostButton;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerConfirmCostButton;
  @NonNull public final android.widget.FrameLayout odometerConfirmationRoot;
  @NonNull public final android.widget.TextView odometerConfirmationText;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView odometerDoneButton;
  @NonNull public final android.widget.TextView odometerErrorTextView;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView odometerNumPad;
  @NonNull public final android.widget.FrameLayout odometerProgressBarContainer;
  @NonNull public final android.widget.TextView odometerTextView;

  /**
   * The constructor is public and stores every argument unchecked, taking them by position. Four
   * RippleViews, three TextViews and two FrameLayouts share types, so the compiler cannot catch
   * two of them being swapped. For example, passing odometerDoneButton in the slot for
   * odometerCancelButton would compile, and the listeners would be set on the wrong button.
   */
  public ActivityUpdateOdometerBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelButton, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerCancelCostButton, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerConfirmCostButton, @NonNull android.widget.FrameLayout odometerConfirmationRoot, @NonNull android.widget.TextView odometerConfirmationText, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView odometerDoneButton, @NonNull android.widget.TextView odometerErrorTextView, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.NumberPadView odometerNumPad, @NonNull android.widget.FrameLayout odometerProgressBarContainer, @NonNull android.widget.TextView odometerTextView) {
    this.rootView = rootView;
    this.odometerCancelButton = odometerCancelButton;
    this.odometerCancelCostButton = odometerCancelCostButton;
    this.odometerConfirmCostButton = odometerConfirmCostButton;
    this.odometerConfirmationRoot = odometerConfirmationRoot;
    this.odometerConfirmationText = odometerConfirmationText;
    this.odometerDoneButton = odometerDoneButton;
    this.odometerErrorTextView = odometerErrorTextView;
    this.odometerNumPad = odometerNumPad;
    this.odometerProgressBarContainer = odometerProgressBarContainer;
    this.odometerTextView = odometerTextView;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }
}
