/*
 * Holds the receipt upload layout's FrameLayout root, its cancel and repeat buttons, and its
 * sending and sending-failed overlays. All of these come in through the public constructor. There
 * is no inflate or bind method, so the caller must find the views; getRoot returns the root as a
 * View.
 */
package com.cyvilio.native_tanktaler_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.cyvilio.ryd.common.ui.rippleview.RippleView;

/**
 * View binding class for layout fragment_upload_receipt.
 */
public final class FragmentUploadReceiptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;
  @NonNull
  public final RippleView btnCancel;
  @NonNull
  public final RippleView btnRepeat;
  @NonNull
  public final LinearLayout containerSendingFailedOverlay;
  @NonNull
  public final LinearLayout containerSendingReceiptOverlay;

  public FragmentUploadReceiptBinding(@NonNull FrameLayout rootView, @NonNull RippleView btnCancel, @NonNull RippleView btnRepeat, @NonNull LinearLayout containerSendingFailedOverlay, @NonNull LinearLayout containerSendingReceiptOverlay) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRepeat = btnRepeat;
    this.containerSendingFailedOverlay = containerSendingFailedOverlay;
    this.containerSendingReceiptOverlay = containerSendingReceiptOverlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
