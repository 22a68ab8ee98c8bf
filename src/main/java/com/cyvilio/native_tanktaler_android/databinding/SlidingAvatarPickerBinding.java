/*
 * Builds the avatar picker binding from an inflated view by finding its two PickerViews by id. The
 * constructor is private, so bind is the only way to create one.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.views.PickerView;

/** The avatar picker's chassis and colour carousels (layout sliding_avatar_picker). */
public final class SlidingAvatarPickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PickerView chassisPicker;

  @NonNull
  public final PickerView colorPicker;

  private SlidingAvatarPickerBinding(@NonNull View rootView, @NonNull PickerView chassisPicker,
      @NonNull PickerView colorPicker) {
    this.rootView = rootView;
    this.chassisPicker = chassisPicker;
    this.colorPicker = colorPicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingAvatarPickerBinding bind(@NonNull View view) {
    // findViewById searches the view and its descendants and returns null for a missing id. bind
    // passes that null on without a check, so the view must contain both ids.
    return new SlidingAvatarPickerBinding(view, view.findViewById(R.id.chassis_picker_view),
        view.findViewById(R.id.color_picker_view));
  }
}
