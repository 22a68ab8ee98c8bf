/*
 * Stores a cost-category row's RippleView root, its icon and its title exactly as they are passed
 * to the constructor.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/** Binding of row_tco_category: icon and title of one cost category. */
public final class RowTcoCategoryBinding implements ViewBinding {
  @NonNull
  public final RippleView rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  public RowTcoCategoryBinding(@NonNull RippleView rootView, @NonNull AppCompatImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
