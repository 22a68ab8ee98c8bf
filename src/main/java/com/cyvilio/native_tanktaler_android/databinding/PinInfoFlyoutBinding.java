/*
 * Holds the LinearLayout root of the pin info flyout together with its title and text views.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout pin_info_flyout; PinInfoFlyOut looks the views up and builds it. */
public final class PinInfoFlyoutBinding implements ViewBinding {
  @NonNull public final android.widget.LinearLayout rootView;
  /**
   * Both text views share a type, so text and title must be passed to the constructor in that
   * order; swapping them still compiles.
   */
  @NonNull public final androidx.appcompat.widget.AppCompatTextView pinInfoText;
  @NonNull public final androidx.appcompat.widget.AppCompatTextView pinInfoTitle;

  public PinInfoFlyoutBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView pinInfoText, @NonNull androidx.appcompat.widget.AppCompatTextView pinInfoTitle) {
    this.rootView = rootView;
    this.pinInfoText = pinInfoText;
    this.pinInfoTitle = pinInfoTitle;
  }

  /**
   * Returns LinearLayout rather than View, so callers can use LinearLayout methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }
}
