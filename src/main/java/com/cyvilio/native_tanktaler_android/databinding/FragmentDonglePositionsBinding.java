/*
 * Wraps a LinearLayout root and two buttons found under it by id. bind casts the given view and
 * looks up positionsButton, while the constructor looks up the continue button itself. That field
 * is therefore filled even when the binding is built directly.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import com.cyvilio.native_tanktaler_android.R;

/**
 * Binding for a LinearLayout root with the positions button and the continue button.
 */
public final class FragmentDonglePositionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton positionsButton;

  @NonNull
  public final Button donglePositionsContinueButton;

  public FragmentDonglePositionsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton positionsButton) {
    this.rootView = rootView;
    this.positionsButton = positionsButton;
    // The search runs against whatever root is passed in, so that root must contain this id for
    // the field to hold a view.
    this.donglePositionsContinueButton = rootView.findViewById(R.id.donglePositionsContinueButton);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDonglePositionsBinding bind(@NonNull View view) {
    // A view that is not a LinearLayout throws ClassCastException here.
    LinearLayout root = (LinearLayout) view;
    return new FragmentDonglePositionsBinding(root, root.findViewById(R.id.positionsButton));
  }
}
