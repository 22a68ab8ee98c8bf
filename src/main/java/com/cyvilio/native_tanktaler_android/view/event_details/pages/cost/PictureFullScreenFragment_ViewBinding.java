/*
 * Binds the full-screen picture fragment's image view and wires its close button to
 * onBtnCloseReceiptOverlayTapped through a debounced listener. unbind clears the image field and
 * the listener, and throws if the binding was already cleared.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.cost;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;

public class PictureFullScreenFragment_ViewBinding implements Unbinder {
  public PictureFullScreenFragment target;

  public View closeButtonView;

  public PictureFullScreenFragment_ViewBinding(final PictureFullScreenFragment target,
      View source) {
    this.target = target;

    View view;
    // The fragment's image field comes from id receiptImageView, so the layout must define that
    // id.
    target.overlayReceiptImageView = Utils.findRequiredViewAsType(source, R.id.receiptImageView, "field 'overlayReceiptImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnCloseReceiptOverlay, "method 'onBtnCloseReceiptOverlayTapped'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCloseReceiptOverlayTapped();
      }
    });
  }

  @Override
  public void unbind() {
    PictureFullScreenFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overlayReceiptImageView = null;

    // The close button is held only by this class, so its listener is removed here and nowhere
    // else.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
