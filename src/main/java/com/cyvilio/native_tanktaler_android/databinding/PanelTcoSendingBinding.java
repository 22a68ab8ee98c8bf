/*
 * Holds a TcoSendingPanel's LinearLayout input container and its tap-guard view, both assigned
 * once in the constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoSendingPanel;

/** Binding of panel_tco_sending. */
public final class PanelTcoSendingBinding implements ViewBinding {
  @NonNull
  public final TcoSendingPanel rootView;

  /**
   * A LinearLayout here, while the input panels use FrameLayout or RelativeLayout under the same
   * field name, so layout params set on its children differ.
   */
  @NonNull
  public final LinearLayout containerInput;

  @NonNull
  public final View tapGuard;

  public PanelTcoSendingBinding(@NonNull TcoSendingPanel rootView, @NonNull LinearLayout containerInput, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.containerInput = containerInput;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
