/*
 * Binds a row whose root is itself a TextView. The root and titleText are stored as two separate
 * fields, whether or not the caller passes the same view for both.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RowEventHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView titleText;

  /**
   * Both arguments are stored as given, with no check that they differ.
   */
  public RowEventHeaderBinding(@NonNull TextView rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
