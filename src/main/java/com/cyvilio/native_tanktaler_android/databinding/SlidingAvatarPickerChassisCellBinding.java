package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker.CarAvatarPickerChassisCell;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * The root is a CarAvatarPickerChassisCell. avatarImage is the only child reference kept.
 */
public final class SlidingAvatarPickerChassisCellBinding implements ViewBinding {
  @NonNull
  public final CarAvatarPickerChassisCell rootView;

  @NonNull
  public final CarAvatarImageView avatarImage;

  public SlidingAvatarPickerChassisCellBinding(@NonNull CarAvatarPickerChassisCell rootView,
      @NonNull CarAvatarImageView avatarImage, @NonNull RippleView clickableArea) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
