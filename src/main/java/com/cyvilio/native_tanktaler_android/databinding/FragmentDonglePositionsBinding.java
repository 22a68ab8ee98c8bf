package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for a LinearLayout root with one MaterialButton. This class has no bind or inflate, so
 * instances come from the constructor.
 */
public final class FragmentDonglePositionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton positionsButton;

  public FragmentDonglePositionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton positionsButton) {
    this.rootView = rootView;
    this.positionsButton = positionsButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
