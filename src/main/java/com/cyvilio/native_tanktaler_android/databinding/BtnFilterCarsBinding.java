/*
 * Holds the views of the btn_filter_cars layout: a LinearLayout root, a CarAvatarImageView and a
 * LinearLayout button. No inflate or bind is provided, so the creator looks up these views and
 * passes them in.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout btn_filter_cars; its host looks the views up and builds it. */
public final class BtnFilterCarsBinding implements ViewBinding {
  @NonNull public final android.widget.LinearLayout rootView;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView avatar;
  @NonNull public final android.widget.LinearLayout button;

  /**
   * The root and the button are both LinearLayouts, so the compiler would not catch the two being
   * passed in the wrong order.
   */
  public BtnFilterCarsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView avatar, @NonNull android.widget.LinearLayout button) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.button = button;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }
}
