/*
 * Binds a color cell of the avatar picker. bind casts the given view to the cell class and finds
 * its clickable area and color view by id; the constructor only stores what it receives.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;

import com.cyvilio.native_tanktaler_android.view.util.views.avatar_picker.CarAvatarPickerColorCell;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public final class SlidingAvatarPickerColorCellBinding implements ViewBinding {
  @NonNull
  public final CarAvatarPickerColorCell rootView;

  @NonNull
  public final View colorView;

  @NonNull
  public final RippleView clickableArea;

  /**
   * The parameters take clickableArea before colorView, the reverse of the field order. Callers
   * must pass the views in that parameter order.
   */
  public SlidingAvatarPickerColorCellBinding(@NonNull CarAvatarPickerColorCell rootView,
      @NonNull RippleView clickableArea, @NonNull View colorView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.clickableArea = clickableArea;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingAvatarPickerColorCellBinding bind(@NonNull View view) {
    // The cast runs before both searches. The color view is looked up by R.id.color_view.
    return new SlidingAvatarPickerColorCellBinding((CarAvatarPickerColorCell) view,
        view.findViewById(R.id.clickableArea), view.findViewById(R.id.color_view));
  }
}
