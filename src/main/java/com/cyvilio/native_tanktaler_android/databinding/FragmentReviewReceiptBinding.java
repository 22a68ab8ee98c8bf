package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvilio.native_tanktaler_android.view.util.views.ZoomImageView;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * FrameLayout root with a ZoomImageView for the receipt. Callers reach the image through
 * receiptImage and the layout through getRoot.
 */
public final class FragmentReviewReceiptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ZoomImageView receiptImage;

  public FragmentReviewReceiptBinding(@NonNull FrameLayout rootView,
      @NonNull RippleView btnBack, @NonNull ZoomImageView receiptImage) {
    this.rootView = rootView;
    this.receiptImage = receiptImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
