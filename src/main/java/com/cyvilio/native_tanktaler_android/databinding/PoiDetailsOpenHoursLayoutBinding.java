/*
 * Pairs a ConstraintLayout root with a LinearLayout container for opening hours. Both are stored
 * by the constructor, and getRoot returns the root.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PoiDetailsOpenHoursLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout openHoursContainer;

  /**
   * Performs no lookup; both views come from the caller.
   */
  public PoiDetailsOpenHoursLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout openHoursContainer) {
    this.rootView = rootView;
    this.openHoursContainer = openHoursContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
