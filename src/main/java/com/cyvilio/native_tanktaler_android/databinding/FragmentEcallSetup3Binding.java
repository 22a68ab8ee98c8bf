/*
 * Holds a ScrollView root and the nested binding of an included car card. The constructor stores
 * these two, and getRoot returns the ScrollView.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.ryd.common.ui.rippleview.RippleView;

public final class FragmentEcallSetup3Binding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * A binding object rather than a view, so the card's own views are reached through it.
   */
  @NonNull
  public final EcallCardCarBinding ecallCardCar;

  public FragmentEcallSetup3Binding(@NonNull ScrollView rootView,
      @NonNull RippleView btnCancelCustomDetails, @NonNull EcallCardCarBinding ecallCardCar) {
    this.rootView = rootView;
    this.ecallCardCar = ecallCardCar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
