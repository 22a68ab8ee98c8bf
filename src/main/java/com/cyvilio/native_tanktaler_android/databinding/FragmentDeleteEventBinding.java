/*
 * Holds the views of the delete-event layout: a FrameLayout root, three ripple buttons, the
 * confirmation, deleting and failed step containers, a message label and a tap guard. It is filled
 * only through its public constructor, which takes every view from the caller. There is no inflate
 * or bind method, and getRoot returns the root typed as a plain View.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * View binding class for layout fragment_delete_event.
 */
public final class FragmentDeleteEventBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final RippleView btnCancel;
  @NonNull
  public final RippleView btnConfirm;
  @NonNull
  public final RippleView btnConfirmFailure;
  @NonNull
  public final LinearLayout containerStepConfirmation;
  @NonNull
  public final LinearLayout containerStepDeleting;
  @NonNull
  public final LinearLayout containerStepFailed;
  @NonNull
  public final TextView lblMessage;
  @NonNull
  public final View tapGuard;

  public FragmentDeleteEventBinding(@NonNull FrameLayout rootView, @NonNull RippleView btnCancel, @NonNull RippleView btnConfirm, @NonNull RippleView btnConfirmFailure, @NonNull LinearLayout containerStepConfirmation, @NonNull LinearLayout containerStepDeleting, @NonNull LinearLayout containerStepFailed, @NonNull TextView lblMessage, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnConfirmFailure = btnConfirmFailure;
    this.containerStepConfirmation = containerStepConfirmation;
    this.containerStepDeleting = containerStepDeleting;
    this.containerStepFailed = containerStepFailed;
    this.lblMessage = lblMessage;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
