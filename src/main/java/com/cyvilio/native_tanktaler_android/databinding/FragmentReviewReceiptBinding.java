package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * FrameLayout root with a ZoomImageView for the receipt. Callers reach the image through
 * imgReceipt and the layout through getRoot.
 */
public final class FragmentReviewReceiptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ZoomImageView imgReceipt;

  public FragmentReviewReceiptBinding(@NonNull FrameLayout rootView,
      @NonNull RippleView btnBack, @NonNull ZoomImageView imgReceipt) {
    this.rootView = rootView;
    this.imgReceipt = imgReceipt;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
