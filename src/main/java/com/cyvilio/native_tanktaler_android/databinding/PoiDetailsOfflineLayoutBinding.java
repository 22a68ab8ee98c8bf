/*
 * Wraps only a LinearLayout root, with no child views exposed; getRoot returns it unchanged.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PoiDetailsOfflineLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Stores the root as given.
   */
  public PoiDetailsOfflineLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
