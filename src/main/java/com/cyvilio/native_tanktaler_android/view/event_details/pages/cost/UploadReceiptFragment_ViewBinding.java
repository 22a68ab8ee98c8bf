/*
 * Binds the receipt upload fragment's two overlays and wires the retry and cancel buttons. Retry
 * hides the failure overlay and calls uploadReceipt again with the fragment's stored receipt.
 * Cancel hides the overlay and hands closeFragment to hideOverlay as its callback. unbind nulls
 * both overlay fields, detaches both listeners and throws on a second call.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.util.functions.ViewUtils;

public class UploadReceiptFragment_ViewBinding implements Unbinder {
  public UploadReceiptFragment target;

  public View btnRetryView;

  public View btnCancelView;

  public UploadReceiptFragment_ViewBinding(final UploadReceiptFragment target, View source) {
    this.target = target;

    View view;
    // sendingReceiptOverlay is only stored here; neither listener in this class touches it.
    target.sendingReceiptOverlay = Utils.findRequiredView(source, R.id.sendingReceiptOverlay, "field 'sendingReceiptOverlay'");
    target.sendingFailedOverlay = Utils.findRequiredView(source, R.id.sendingFailedOverlay, "field 'sendingFailedOverlay'");
    view = Utils.findRequiredView(source, R.id.btnRetry, "method 'onRetryUploadTapped'");
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No callback is given because the upload starts right away, not after the hide.
        ViewUtils.hideOverlay(target.sendingFailedOverlay, null);
        target.uploadReceipt(target.receipt);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelRetryTapped'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // closeFragment is passed as the callback instead of being called directly, so closing the
        // fragment is left to hideOverlay.
        ViewUtils.hideOverlay(target.sendingFailedOverlay, target::closeFragment);
      }
    });
  }

  @Override
  public void unbind() {
    UploadReceiptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendingReceiptOverlay = null;
    target.sendingFailedOverlay = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
