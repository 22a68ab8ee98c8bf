/*
 * Bundles the ripple root, car avatar, ripple background and text view of one filter-cars item.
 * getRoot is declared to return RippleView rather than View, so callers can use RippleView methods
 * on the root without a cast.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout panel_filter_cars_item; its host looks the views up and builds it. */
public final class PanelFilterCarsItemBinding implements ViewBinding {
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootView;
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView avatar;
  /**
   * Also a RippleView, but a separate field from rootView, so it has to be set up on its own
   * rather than through the root.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView background;
  @NonNull public final android.widget.TextView text;

  public PanelFilterCarsItemBinding(@NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootView, @NonNull com.cyvilio.native_tanktaler_android.view.util.views.CarAvatarImageView avatar, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView background, @NonNull android.widget.TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.background = background;
    this.text = text;
  }

  @Override
  @NonNull
  public com.cyvilio.ryd.common.ui.rippleview.RippleView getRoot() {
    return rootView;
  }
}
