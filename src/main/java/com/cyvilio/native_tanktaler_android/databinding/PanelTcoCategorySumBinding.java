/*
 * Binds a TcoPanelCategoryAndSum to its two RippleView buttons, the cost-type icon and the sum
 * text. Each field is assigned once in the constructor and the panel reads them directly.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.native_tanktaler_android.view.tco.panels.TcoPanelCategoryAndSum;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of panel_tco_category_sum. */
public final class PanelTcoCategorySumBinding implements ViewBinding {
  @NonNull
  public final TcoPanelCategoryAndSum rootView;

  /**
   * btnCostType and btnSum are distinct RippleView references, each needing its own click
   * handling.
   */
  @NonNull
  public final RippleView btnCostType;

  @NonNull
  public final RippleView btnSum;

  @NonNull
  public final AppCompatImageView iconCostType;

  /**
   * AppCompatTextView rather than TextView, so AppCompat text features such as auto-size apply to
   * it.
   */
  @NonNull
  public final AppCompatTextView txtSum;

  public PanelTcoCategorySumBinding(@NonNull TcoPanelCategoryAndSum rootView, @NonNull RippleView btnCostType, @NonNull RippleView btnSum, @NonNull AppCompatImageView iconCostType, @NonNull AppCompatTextView txtSum) {
    this.rootView = rootView;
    this.btnCostType = btnCostType;
    this.btnSum = btnSum;
    this.iconCostType = iconCostType;
    this.txtSum = txtSum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
