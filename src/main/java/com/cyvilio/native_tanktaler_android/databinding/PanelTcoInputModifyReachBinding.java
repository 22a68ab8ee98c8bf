/*
 * Gives a TcoInputPanelModifyReach typed access to its cancel and OK buttons, two choice buttons
 * with their own text views, an input RelativeLayout and a tap-guard. Button and label are
 * separate fields, so changing a choice's text means using its TextView field, not the RippleView.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoInputPanelModifyReach;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_input_modify_reach. */
public final class PanelTcoInputModifyReachBinding implements ViewBinding {
  @NonNull
  public final TcoInputPanelModifyReach rootView;

  @NonNull
  public final RippleView btnCancel;

  @NonNull
  public final RippleView btnOk;

  @NonNull
  public final RippleView btnThisAndFuture;

  @NonNull
  public final TextView btnThisAndFutureText;

  @NonNull
  public final RippleView btnThisOneOnly;

  @NonNull
  public final TextView btnThisOneOnlyText;

  @NonNull
  public final RelativeLayout containerInput;

  @NonNull
  public final View tapGuard;

  /**
   * Four RippleView and two TextView parameters sit side by side; swapping two of the same type
   * compiles without error but wires the wrong view, so keep each argument matched to its
   * parameter name.
   */
  public PanelTcoInputModifyReachBinding(@NonNull TcoInputPanelModifyReach rootView, @NonNull RippleView btnCancel, @NonNull RippleView btnOk, @NonNull RippleView btnThisAndFuture, @NonNull TextView btnThisAndFutureText, @NonNull RippleView btnThisOneOnly, @NonNull TextView btnThisOneOnlyText, @NonNull RelativeLayout containerInput, @NonNull View tapGuard) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.btnThisAndFuture = btnThisAndFuture;
    this.btnThisAndFutureText = btnThisAndFutureText;
    this.btnThisOneOnly = btnThisOneOnly;
    this.btnThisOneOnlyText = btnThisOneOnlyText;
    this.containerInput = containerInput;
    this.tapGuard = tapGuard;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
