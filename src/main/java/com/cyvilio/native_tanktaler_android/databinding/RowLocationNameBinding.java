/*
 * Holds a location-name row's two views, a RippleView named btnRemove and the name text, under the
 * LinearLayout root that getRoot returns.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.AutoResizeTextView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** View binding of layout row_location_name; NameSelectAdapter looks the views up and builds it. */
public final class RowLocationNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RippleView btnRemove;

  @NonNull
  public final AutoResizeTextView txtName;

  /**
   * Stores the three arguments without checks. All fields are public and final, so a row's views
   * cannot be swapped after construction.
   */
  public RowLocationNameBinding(@NonNull LinearLayout rootView, @NonNull RippleView btnRemove,
      @NonNull AutoResizeTextView txtName) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
