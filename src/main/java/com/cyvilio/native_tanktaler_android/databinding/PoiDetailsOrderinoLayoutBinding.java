/*
 * Pairs a ConstraintLayout root with one LinearLayout container. Both are stored by the
 * constructor, and getRoot returns the root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PoiDetailsOrderinoLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout orderinoContainer;

  /**
   * Performs no lookup; both views come from the caller.
   */
  public PoiDetailsOrderinoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout orderinoContainer) {
    this.rootView = rootView;
    this.orderinoContainer = orderinoContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
