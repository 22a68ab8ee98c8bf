/*
 * Keeps references to the middle part of an open-DTC entry: a system text, a subsystem text and a
 * RippleView named btnMoreInformation, all under a LinearLayout root. The constructor stores them
 * as given, and getRoot returns the LinearLayout typed as such.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_open_dtc_center; its host looks the views up and builds it. */
public final class RowOpenDtcCenterBinding implements ViewBinding {
  @NonNull public final android.widget.LinearLayout rootView;
  /**
   * This class sets no listener on it, so the code holding the binding has to.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView btnMoreInformation;
  @NonNull public final android.widget.TextView lblSubsystemText;
  @NonNull public final android.widget.TextView lblSystemText;

  public RowOpenDtcCenterBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView btnMoreInformation, @NonNull android.widget.TextView lblSubsystemText, @NonNull android.widget.TextView lblSystemText) {
    this.rootView = rootView;
    this.btnMoreInformation = btnMoreInformation;
    this.lblSubsystemText = lblSubsystemText;
    this.lblSystemText = lblSystemText;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }
}
