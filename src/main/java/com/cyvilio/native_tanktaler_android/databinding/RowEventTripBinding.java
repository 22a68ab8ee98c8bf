/*
 * Keeps references to the twelve views of one trip row, whose root is a RoundedCornerLinearLayout
 * rather than a ConstraintLayout. Most fields come in an A set and a B set with the same four
 * roles: marker image, favourite image, address text and timestamp text. Distance and time stand
 * alone. The constructor stores the views as given.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout row_event_trip; its host looks the views up and builds it. */
public final class RowEventTripBinding implements ViewBinding {
  @NonNull public final com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout rootView;
  /**
   * This is an AppCompatImageView, so the row shows an icon here rather than text. The same holds
   * for favoriteLocNameB.
   */
  @NonNull public final androidx.appcompat.widget.AppCompatImageView favoriteLocNameA;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView favoriteLocNameB;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView imgMarkerA;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView imgMarkerB;
  @NonNull public final com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView;
  /**
   * The A and B sets are independent fields. Filling txtAddressA leaves every B view untouched, so
   * each end has to be set on its own.
   */
  @NonNull public final android.widget.TextView txtAddressA;
  @NonNull public final android.widget.TextView txtAddressB;
  @NonNull public final android.widget.TextView txtDistance;
  @NonNull public final android.widget.TextView txtTime;
  @NonNull public final android.widget.TextView txtTimeStampA;
  @NonNull public final android.widget.TextView txtTimeStampB;

  public RowEventTripBinding(@NonNull com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView favoriteLocNameA, @NonNull androidx.appcompat.widget.AppCompatImageView favoriteLocNameB, @NonNull androidx.appcompat.widget.AppCompatImageView imgMarkerA, @NonNull androidx.appcompat.widget.AppCompatImageView imgMarkerB, @NonNull com.cyvilio.ryd.common.ui.rippleview.RippleView rootRippleView, @NonNull android.widget.TextView txtAddressA, @NonNull android.widget.TextView txtAddressB, @NonNull android.widget.TextView txtDistance, @NonNull android.widget.TextView txtTime, @NonNull android.widget.TextView txtTimeStampA, @NonNull android.widget.TextView txtTimeStampB) {
    this.rootView = rootView;
    this.favoriteLocNameA = favoriteLocNameA;
    this.favoriteLocNameB = favoriteLocNameB;
    this.imgMarkerA = imgMarkerA;
    this.imgMarkerB = imgMarkerB;
    this.rootRippleView = rootRippleView;
    this.txtAddressA = txtAddressA;
    this.txtAddressB = txtAddressB;
    this.txtDistance = txtDistance;
    this.txtTime = txtTime;
    this.txtTimeStampA = txtTimeStampA;
    this.txtTimeStampB = txtTimeStampB;
  }

  @Override
  @NonNull
  public com.cyvilio.native_tanktaler_android.view.util.views.RoundedCornerLinearLayout getRoot() {
    return rootView;
  }
}
