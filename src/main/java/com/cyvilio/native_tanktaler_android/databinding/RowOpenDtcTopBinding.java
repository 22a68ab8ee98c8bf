/*
 * Keeps references to the top part of an open-DTC entry, whose root is the custom OpenDtcTopRow
 * view. It holds a code text, a description text, and an expand/collapse RippleView with its icon.
 * The constructor only stores them. getRoot returns the OpenDtcTopRow itself, so callers reach its
 * own methods without a cast.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_open_dtc_top; its host looks the views up and builds it. */
public final class RowOpenDtcTopBinding implements ViewBinding {
  @NonNull public final com.cyvilio.native_tanktaler_android.view.statistics.dtcs.OpenDtcTopRow rootView;
  /**
   * The button and the icon are separate fields, and this class does nothing to keep the icon in
   * step with the expanded state.
   */
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView btnExpandCollapse;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView iconExpandCollapse;
  @NonNull public final android.widget.TextView lblDtcCode;
  @NonNull public final android.widget.TextView lblDtcDescription;

  public RowOpenDtcTopBinding(@NonNull com.cyvilio.native_tanktaler_android.view.statistics.dtcs.OpenDtcTopRow rootView, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView btnExpandCollapse, @NonNull androidx.appcompat.widget.AppCompatImageView iconExpandCollapse, @NonNull android.widget.TextView lblDtcCode, @NonNull android.widget.TextView lblDtcDescription) {
    this.rootView = rootView;
    this.btnExpandCollapse = btnExpandCollapse;
    this.iconExpandCollapse = iconExpandCollapse;
    this.lblDtcCode = lblDtcCode;
    this.lblDtcDescription = lblDtcDescription;
  }

  @Override
  @NonNull
  public com.cyvilio.native_tanktaler_android.view.statistics.dtcs.OpenDtcTopRow getRoot() {
    return rootView;
  }
}
