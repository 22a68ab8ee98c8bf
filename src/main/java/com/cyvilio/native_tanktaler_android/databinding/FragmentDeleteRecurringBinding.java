/*
 * Holds the views of the delete-recurring layout. These are the choose-option, deleting and failed
 * step containers, and three scope buttons (this one only, this and future, all), each paired with
 * its label TextView. It also holds cancel, confirm and confirm-failure buttons and a tap guard.
 * Every view comes in through the public constructor; there is no inflate or bind factory, and
 * getRoot returns the FrameLayout root as a View.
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
 * View binding class for layout fragment_delete_recurring.
 */
public final class FragmentDeleteRecurringBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final RippleView btnAll;
  @NonNull
  public final TextView btnAllText;
  @NonNull
  public final RippleView btnCancel;
  @NonNull
  public final RippleView btnConfirm;
  @NonNull
  public final RippleView btnConfirmFailure;
  @NonNull
  public final RippleView btnThisAndFuture;
  @NonNull
  public final TextView btnThisAndFutureText;
  @NonNull
  public final RippleView btnThisOneOnly;
  @NonNull
  public final TextView btnThisOneOnlyText;
  @NonNull
  public final LinearLayout containerStepChooseOption;
  @NonNull
  public final LinearLayout containerStepDeleting;
  @NonNull
  public final LinearLayout containerStepFailed;
  @NonNull
  public final View tapGuard;

  /**
   * Takes fourteen views, root first. Each scope RippleView and its label TextView arrive as
   * separate arguments, so the caller must pass both for every option. No argument is checked for
   * null.
   */
  public FragmentDeleteRecurringBinding(@NonNull FrameLayout rootView, @NonNull RippleView btnAll, @NonNull TextView btnAllText, @NonNull RippleView btnCancel, @NonNull RippleView btnConfirm, @NonNull RippleView btnConfirmFailure, @NonNull RippleView btnThisAndFuture, @NonNull TextView btnThisAndFutureText, @NonNull RippleView btnThisOneOnly, @NonNull TextView btnThisOneOnlyText, @NonNull LinearLayout containerStepChooseOption, @NonNull LinearLayout containerStepDeleting, @NonNull LinearLayout containerStepFailed, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnAllText = btnAllText;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnConfirmFailure = btnConfirmFailure;
    this.btnThisAndFuture = btnThisAndFuture;
    this.btnThisAndFutureText = btnThisAndFutureText;
    this.btnThisOneOnly = btnThisOneOnly;
    this.btnThisOneOnlyText = btnThisOneOnlyText;
    this.containerStepChooseOption = containerStepChooseOption;
    this.containerStepDeleting = containerStepDeleting;
    this.containerStepFailed = containerStepFailed;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
