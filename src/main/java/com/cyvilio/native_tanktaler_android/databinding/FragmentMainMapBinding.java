/*
 * Keeps only the RelativeLayout root, which getRoot returns unchanged.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class FragmentMainMapBinding implements ViewBinding {
  /**
   * The single stored view; any child has to be reached through it.
   */
  @NonNull
  public final RelativeLayout rootView;

  public FragmentMainMapBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
