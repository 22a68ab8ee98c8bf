/*
 * Holds the TcoPanelNotice root and its labeled input view. Both are assigned once in the
 * constructor and are final afterwards.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelNotice;
import com.cyvilio.native_tanktaler_android.view.util.views.LabeledValidatingInputView;

/**
 * TcoPanelNotice root with one LabeledValidatingInputView, reached through inputNotice.
 */
public final class PanelTcoNoticeBinding implements ViewBinding {
  @NonNull
  public final TcoPanelNotice rootView;

  @NonNull
  public final LabeledValidatingInputView inputNotice;

  public PanelTcoNoticeBinding(@NonNull TcoPanelNotice rootView,
      @NonNull LabeledValidatingInputView inputNotice) {
    this.rootView = rootView;
    this.inputNotice = inputNotice;
  }

  /**
   * Returns the panel itself, typed as View for the ViewBinding interface.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
