/*
 * Binds a TcoSendingFailedPanel to its cancel RippleView, input RelativeLayout, tap-guard view and
 * error TextView; the panel reads these fields directly.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoSendingFailedPanel;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_sending_failed. */
public final class PanelTcoSendingFailedBinding implements ViewBinding {
  @NonNull
  public final TcoSendingFailedPanel rootView;

  @NonNull
  public final RippleView btnCancel;

  @NonNull
  public final RelativeLayout containerInput;

  @NonNull
  public final View tapGuard;

  /**
   * Shows whatever text the panel sets; the binding keeps no message of its own.
   */
  @NonNull
  public final TextView txtError;

  /**
   * Fields are filled from the parameters by name, so the caller must line each argument up with
   * the matching view of the layout.
   */
  public PanelTcoSendingFailedBinding(@NonNull TcoSendingFailedPanel rootView, @NonNull RippleView btnCancel, @NonNull RippleView unused1, @NonNull RelativeLayout containerInput, @NonNull View tapGuard, @NonNull TextView txtError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.containerInput = containerInput;
    this.tapGuard = tapGuard;
    this.txtError = txtError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
