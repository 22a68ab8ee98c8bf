/*
 * Gives a TcoPanelShowPicture its delete, done and share RippleView buttons, a ZoomImageView for
 * the picture and a tap-guard view. The three buttons share one type, so the constructor cannot
 * tell them apart and the caller must pass them in parameter order.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelShowPicture;
import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_show_picture. */
public final class PanelTcoShowPictureBinding implements ViewBinding {
  @NonNull
  public final TcoPanelShowPicture rootView;

  @NonNull
  public final RippleView deletePictureButton;

  @NonNull
  public final RippleView doneButton;

  /**
   * A ZoomImageView rather than a plain image view, so any zoom handling comes from that class,
   * not from this binding.
   */
  @NonNull
  public final ZoomImageView fullscreenImageView;

  @NonNull
  public final RippleView sharePictureButton;

  @NonNull
  public final View tapGuard;

  public PanelTcoShowPictureBinding(@NonNull TcoPanelShowPicture rootView, @NonNull RippleView deletePictureButton, @NonNull RippleView doneButton, @NonNull ZoomImageView fullscreenImageView, @NonNull RippleView sharePictureButton, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.deletePictureButton = deletePictureButton;
    this.doneButton = doneButton;
    this.fullscreenImageView = fullscreenImageView;
    this.sharePictureButton = sharePictureButton;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
