/*
 * Holds the root FrameLayout of activity_tco together with the two RippleView buttons, cancel and
 * done. It has no inflate or bind, so whoever builds it supplies all three views through the
 * constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of activity_tco: the cancel and done buttons of the top menu. */
public final class ActivityTcoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RippleView btnCancel;

  @NonNull
  public final RippleView btnDone;

  public ActivityTcoBinding(@NonNull FrameLayout rootView, @NonNull RippleView btnCancel, @NonNull RippleView btnDone) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
  }

  /**
   * The return type is declared as View, so callers that need FrameLayout methods read rootView
   * directly.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
