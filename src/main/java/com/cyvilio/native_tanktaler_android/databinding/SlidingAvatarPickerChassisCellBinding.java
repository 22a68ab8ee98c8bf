/*
 * Binds a chassis cell of the avatar picker. bind casts the given view to the cell class and finds
 * its avatar image and its clickable area with findViewById. findViewById yields null for an
 * absent id, and bind stores that result as it is.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

import com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView;
import com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker.CarAvatarPickerChassisCell;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * The root is a CarAvatarPickerChassisCell, with its avatar image and the ripple area taking taps.
 */
public final class SlidingAvatarPickerChassisCellBinding implements ViewBinding {
  @NonNull
  public final CarAvatarPickerChassisCell rootView;

  @NonNull
  public final CarAvatarImageView avatarImage;

  @NonNull
  public final RippleView clickableArea;

  /**
   * Stores the three views exactly as given, with no lookup of its own.
   */
  public SlidingAvatarPickerChassisCellBinding(@NonNull CarAvatarPickerChassisCell rootView,
      @NonNull CarAvatarImageView avatarImage, @NonNull RippleView clickableArea) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.clickableArea = clickableArea;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingAvatarPickerChassisCellBinding bind(@NonNull View view) {
    // Java evaluates arguments left to right, so the cast runs before either search. A view of
    // another class throws ClassCastException before any lookup.
    return new SlidingAvatarPickerChassisCellBinding((CarAvatarPickerChassisCell) view,
        view.findViewById(R.id.avatarImage), view.findViewById(R.id.clickableArea));
  }
}
