/*
 * Binds the receipt crop screen's views to a ReceiptCropActivity and attaches its button handlers,
 * which work directly on the activity's static sourceBitmap and resultBitmap. Back and cancel both
 * end the activity as cancelled, retake ends it with a custom result code, and rotate replaces
 * sourceBitmap with a copy turned 90 degrees. Next cuts the crop rectangle out of sourceBitmap
 * into resultBitmap and then clears sourceBitmap, so the caller reads only resultBitmap. unbind
 * undoes every binding and may run only once.
 */
package com.cyvilio.native_tanktaler_android.view.lite_mode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.selfie_taker.CropImageView;
import com.cyvilio.ryd.utils.RydLog;

/**
 * Holds the activity and each clickable view so that unbind can detach the listeners and drop the
 * references.
 */
public class ReceiptCropActivity_ViewBinding implements Unbinder {
  public ReceiptCropActivity target;
  public View backButtonView;
  public View retakePictureView;
  public View cancelView;
  public View rotateView;
  public View nextView;

  /**
   * Uses findRequiredView, which throws when an id is missing from the layout, so a layout without
   * one of these views fails right at bind time.
   */
  public ReceiptCropActivity_ViewBinding(ReceiptCropActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.receiptcropview_iv_back, "field 'backButton' and method 'onBtnBackTapped'");
    AppCompatImageView backButton = Utils.castView(view, R.id.receiptcropview_iv_back, "field 'backButton'", AppCompatImageView.class);
    backButtonView = view;
    // The debouncing listener suppresses repeated clicks fired in quick succession, so finish and
    // setResult are not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResult(Activity.RESULT_CANCELED);
        target.finish();
      }
    });
    // Both fields must be assigned here because the rotate and next handlers read
    // target.cropImageView when they are clicked.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.receiptcropview_civ_cropimage, "field 'cropImageView'", CropImageView.class);
    target.cropFrame = Utils.findRequiredViewAsType(source, R.id.receiptcropview_vg_frame, "field 'cropFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lite_mode_btn_retake_picture, "method 'onBtnRetakePictureTapped'");
    retakePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Result code asking the caller for a new picture
        target.setResult(92);
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.receiptcropview_btn_cancel, "method 'onBtnCancelTapped'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setResult(Activity.RESULT_CANCELED);
        target.finish();
      }
    });
    view = Utils.findRequiredView(source, R.id.lite_mode_btn_rotate, "method 'onBtnRotateTapped'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // With no source bitmap there is nothing to rotate, so the tap is ignored.
        if (ReceiptCropActivity.sourceBitmap != null) {
          Matrix matrix = new Matrix();
          matrix.setRotate(90.0F);
          Bitmap source = ReceiptCropActivity.sourceBitmap;
          // Rotating by 90 degrees swaps the dimensions, so an 800x600 bitmap becomes 600x800, and
          // passing true filters the result.
          Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                  ReceiptCropActivity.sourceBitmap.getHeight(), matrix, true);
          // The old bitmap is recycled only after the rotated copy exists, and the static field is
          // updated before the view shows the new image.
          ReceiptCropActivity.sourceBitmap.recycle();
          ReceiptCropActivity.sourceBitmap = rotated;
          target.cropImageView.setImageBitmap(rotated);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.receiptcropview_btn_crop, "method 'onBtnNextTapped'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (ReceiptCropActivity.sourceBitmap != null) {
          CropImageView cropImageView = target.cropImageView;
          if (cropImageView != null) {
            Rect cropRect = cropImageView.getCropRectOnBitmap();
            // The clamping branch runs only when the rectangle fits in both dimensions. Otherwise
            // the else branch builds a padded bitmap.
            if (cropRect.width() <= ReceiptCropActivity.sourceBitmap.getWidth()
                    && cropRect.height() <= ReceiptCropActivity.sourceBitmap.getHeight()) {
              // Keep the crop rect inside the bitmap
              if (ReceiptCropActivity.sourceBitmap != null) {
                cropRect.left = Math.max(cropRect.left, 0);
                cropRect.top = Math.max(cropRect.top, 0);
                cropRect.right = Math.min(cropRect.right, ReceiptCropActivity.sourceBitmap.getWidth());
                cropRect.bottom = Math.min(cropRect.bottom, ReceiptCropActivity.sourceBitmap.getHeight());
              }
              // A createBitmap cut from the source may return the source object itself when the
              // region covers the whole bitmap, which the recycle check below relies on.
              ReceiptCropActivity.resultBitmap = Bitmap.createBitmap(ReceiptCropActivity.sourceBitmap, cropRect.left,
                      cropRect.top, cropRect.width(), cropRect.height());
            } else {
              // Crop rect is larger than the bitmap: center the bitmap on a black canvas
              ReceiptCropActivity.resultBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(),
                      Bitmap.Config.ARGB_8888);
              ReceiptCropActivity.resultBitmap.eraseColor(0xFF000000);
              Canvas canvas = new Canvas(ReceiptCropActivity.resultBitmap);
              if (cropRect.width() > ReceiptCropActivity.sourceBitmap.getWidth()) {
                // With a 1000x800 source and a 1200x600 rectangle at top 50, the source is drawn
                // at x = (1200 - 1000) / 2 = 100 and y = -50.
                canvas.drawBitmap(ReceiptCropActivity.sourceBitmap,
                        (cropRect.width() - ReceiptCropActivity.sourceBitmap.getWidth()) / 2,
                        -cropRect.top, null);
              } else {
                Bitmap source = ReceiptCropActivity.sourceBitmap;
                canvas.drawBitmap(source, -cropRect.left,
                        (cropRect.bottom - cropRect.top - source.getHeight()) / 2, null);
              }
            }
            Bitmap cropped = ReceiptCropActivity.resultBitmap;
            Bitmap source = ReceiptCropActivity.sourceBitmap;
            // The source is recycled only when the result is a separate object, because recycling
            // a shared bitmap would also destroy the result.
            if (cropped != source) {
              source.recycle();
            }
            // Clearing sourceBitmap before finishing leaves resultBitmap as the only image handed
            // back, and it makes later taps fall through to the warning.
            ReceiptCropActivity.sourceBitmap = null;
            target.setResult(Activity.RESULT_OK);
            target.finish();
            return;
          }
        }
        // Reached only when sourceBitmap or cropImageView is null, in which case the activity is
        // neither finished nor given a result.
        RydLog.logWarning(target, "Weird screen state. Investigate.");
      }
    });
  }

  @Override
  public void unbind() {
    ReceiptCropActivity target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.cropFrame = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    retakePictureView.setOnClickListener(null);
    retakePictureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
