package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker.CarAvatarPickerColorCell;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * CarAvatarPickerColorCell root. colorView is typed as a plain View, so only View methods apply to
 * it without a cast.
 */
public final class SlidingAvatarPickerColorCellBinding implements ViewBinding {
  @NonNull
  public final CarAvatarPickerColorCell rootView;

  @NonNull
  public final View colorView;

  public SlidingAvatarPickerColorCellBinding(@NonNull CarAvatarPickerColorCell rootView,
      @NonNull RippleView clickableArea, @NonNull View colorView) {
    this.rootView = rootView;
    this.colorView = colorView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
