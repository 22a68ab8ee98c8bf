/*
 * Handles the receipt crop screen's buttons. Depending on the index, it finishes the activity with
 * a result code, rotates the shared source bitmap, or crops it into the shared result bitmap. Both
 * bitmaps are static fields of ReceiptCropActivity, so the caller reads the cropped image from
 * resultBitmap after RESULT_OK.
 */
package listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.cyvilio.native_tanktaler_android.view.lite_mode.ReceiptCropActivity;

/**
 * Clicks of the receipt crop screen: 0 retake (result 92), 1 cancel, 2 back, 3 rotate by 90
 * degrees, 4 crop and return the result (ReceiptCropActivity.resultBitmap, RESULT_OK).
 */
public final class ReceiptCropClickListener implements View.OnClickListener {
    private final ReceiptCropActivity activity;
    private final int index;

    public ReceiptCropClickListener(final ReceiptCropActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        // Read once per click. Rotation replaces the static field, but this local still holds the
        // unrotated bitmap for the rest of the call.
        final Bitmap source = ReceiptCropActivity.sourceBitmap;
        switch (index) {
            case 0:
                // Result code asking the caller for a new picture
                activity.setResult(92);
                activity.finish();
                break;
            case 1:
            case 2:
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case 3:
                // With no source bitmap, rotate and crop do nothing and the screen stays open.
                if (source != null) {
                    final Matrix matrix = new Matrix();
                    matrix.setRotate(90.0F);
                    // Rotating by 90 degrees swaps the dimensions, so a 400x300 source becomes
                    // 300x400; the true argument applies filtering.
                    final Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                    ReceiptCropActivity.sourceBitmap = rotated;
                    activity.cropImageView.setImageBitmap(rotated);
                }
                break;
            case 4:
                if (source != null) {
                    // Keep the crop rect inside the bitmap
                    final Rect rect = activity.cropImageView.getCropRectOnBitmap();
                    // Clipping example: a 100x50 bitmap and a crop rect from (-10, 0) to (60, 80)
                    // give a rect from (0, 0) to (60, 50), so the crop is 60x50. An empty rect
                    // returns the whole source.
                    rect.intersect(0, 0, source.getWidth(), source.getHeight());
                    ReceiptCropActivity.resultBitmap = rect.isEmpty() ? source
                            : Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
        }
    }
}
