/*
 * Pairs a SlideUpPanel root with its message TextView, both stored exactly as the constructor
 * receives them.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.SlideUpPanel;

public final class PanelEcallManualSendingBinding implements ViewBinding {
  @NonNull
  public final SlideUpPanel rootView;

  @NonNull
  public final TextView messageText;

  public PanelEcallManualSendingBinding(@NonNull SlideUpPanel rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  /**
   * Returns the panel itself, typed as View as ViewBinding requires.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
