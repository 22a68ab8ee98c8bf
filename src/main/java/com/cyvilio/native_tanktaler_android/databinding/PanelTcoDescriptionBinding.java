/*
 * Stores a TcoPanelDescription root together with its labeled input view. The constructor assigns
 * both, and getRoot returns the root unchanged.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelDescription;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

/**
 * The root is the TcoPanelDescription view itself. inputDescription is the single input the
 * binding exposes.
 */
public final class PanelTcoDescriptionBinding implements ViewBinding {
  @NonNull
  public final TcoPanelDescription rootView;

  @NonNull
  public final LabeledValidatingInputView inputDescription;

  /**
   * No lookup by id happens here; callers pass views they have already found.
   */
  public PanelTcoDescriptionBinding(@NonNull TcoPanelDescription rootView,
      @NonNull LabeledValidatingInputView inputDescription) {
    this.rootView = rootView;
    this.inputDescription = inputDescription;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
