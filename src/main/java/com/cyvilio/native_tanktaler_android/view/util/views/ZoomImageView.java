/*
 * Shows a drawable through an image matrix that the user can drag with one finger and pinch-zoom
 * with two. The touch handler edits baseMatrix relative to a copy taken at gesture start, and
 * constrainMatrix then derives drawMatrix from it by clamping the zoom and keeping the image
 * inside or centred in the view. The clamped result is written back to baseMatrix, so each later
 * gesture starts from the constrained state. fitImage sets the base zoom whenever the size or
 * image changes, and it has to run before constrainMatrix.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cyvilio.ryd.utils.RydLog;

@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView implements View.OnTouchListener {

  // attributes
  public float minScale = 1f;

  /**
   * initial image, set by scaling image to fit screen
   */
  public final Matrix baseMatrix = new Matrix();

  /**
   * matrix during touch events
   */
  public final Matrix savedMatrix = new Matrix();

  /**
   * inverse matrix to map view positions back to drawable positions
   */
  public final Matrix inverseMatrix = new Matrix();
  /**
   * The matrix that is actually applied to the view; it is always the constrained copy of
   * baseMatrix.
   */
  public final Matrix drawMatrix = new Matrix();

  /**
   * Holds one of the three TOUCH_MODE values and decides what ACTION_MOVE does.
   */
  public int touchMode = 0;
  private final static int TOUCH_MODE_NONE = 0;
  private final static int TOUCH_MODE_DRAG = 1;
  private final static int TOUCH_MODE_SCALE = 2;

  public final PointF startPoint = new PointF();
  public final PointF startMidPoint = new PointF();
  public final PointF currentMidPoint = new PointF();
  /**
   * Only used as a divisor after it has been checked to be above 10 px.
   */
  public float startDistance = 1f;

  // rect for bounding the displayed image
  public final float[] matrixValues = new float[9];
  public final RectF displayRect = new RectF();

  public ZoomImageView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(this);
    setScaleType(ScaleType.MATRIX);

    // Until the first layout calls fitImage, a tiny scale keeps the image nearly invisible.
    drawMatrix.postScale(0.01f, 0.01f);
    baseMatrix.postScale(0.01f, 0.01f);
  }

  /**
   * Determine the space between the first two fingers
   */
  public static float spacing(final MotionEvent event) {
    // Reads pointers 0 and 1, so the event must carry at least two pointers.
    final float x = event.getX(0) - event.getX(1);
    final float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(y * y + x * x);
  }

  /**
   * determine scale so that the image fits exactly into the view
   * and center image
   */
  public final void fitImage() {
    if (getDrawable() != null) {
      final float scaledHeight = (float) getHeight() / (float) getDrawable().getIntrinsicHeight();
      final float scaledWidth = (float) getWidth() / (float) getDrawable().getIntrinsicWidth();
      // The smaller ratio fits the whole image. A 2160x1920 image in a 1080x1920 view gives width
      // 0.5 and height 1.0, so minScale is 0.5.
      minScale = Math.min(scaledWidth, scaledHeight);

      drawMatrix.reset();
      drawMatrix.postScale(minScale, minScale);
      baseMatrix.reset();
      baseMatrix.postScale(minScale, minScale);
    }
  }

  /**
   * Constrain the amount of translate and scaling, so that image never
   * extends the available space or is scaled too much.
   */
  public final void constrainMatrix() {
    if (isInEditMode()) {
      // Skip in the layout editor.
      return;
    }
    if (getDrawable() == null) {
      return;
    }

    drawMatrix.set(baseMatrix);

    // A matrix that cannot be inverted skips all clamping, and then drawMatrix is a plain copy of
    // baseMatrix.
    if (baseMatrix.invert(inverseMatrix)) {
      final float minAllowedScale = minScale * 3;
      drawMatrix.getValues(matrixValues);

      // Keeps the zoom between minScale and three times minScale, scaling about the view centre.
      // With minScale 0.5, a pinch to 2.0 gives s = 0.75, which brings it back to 1.5, and a pinch
      // to 0.25 gives s = 2, which brings it back to 0.5.
      if (matrixValues[Matrix.MSCALE_X] > minAllowedScale) {
        final float s = minAllowedScale / matrixValues[Matrix.MSCALE_X];
        drawMatrix.postScale(s, s, getWidth() / 2, getHeight() / 2);
      } else if (matrixValues[Matrix.MSCALE_X] < minScale) {
        final float s = minScale / matrixValues[Matrix.MSCALE_X];
        drawMatrix.postScale(s, s, getWidth() / 2, getHeight() / 2);
      }

      displayRect.set(0, 0, getWidth(), getHeight());

      // map view corner points to drawable coordinates
      drawMatrix.invert(inverseMatrix);
      // displayRect becomes the part of the drawable, in its own pixels, that the view currently
      // shows.
      inverseMatrix.mapRect(displayRect);
      drawMatrix.getValues(matrixValues);

      final float scaleX = matrixValues[Matrix.MSCALE_X];
      // When the visible width is at least the image width, the image is centred horizontally.
      // Otherwise, any gap on the left or right is closed by shifting the image by that gap
      // converted back to view pixels.
      if (displayRect.width() >= getDrawable().getIntrinsicWidth()) {
        final float centerX = (float) getWidth() / 2
                                      - displayRect.centerX() * scaleX
                                      - (((float) getWidth() - (float) getDrawable().getIntrinsicWidth() * scaleX) / 2f);
        drawMatrix.postTranslate(-centerX, 0);
      } else {
        if (displayRect.left < 0) {
          final float tx = displayRect.left * scaleX;
          drawMatrix.postTranslate(tx, 0);
        }
        if (displayRect.right > getDrawable().getIntrinsicWidth()) {
          final float tx = (displayRect.right - getDrawable().getIntrinsicWidth()) * scaleX;
          drawMatrix.postTranslate(tx, 0);
        }
      }

      // The vertical pass works like the horizontal one and also uses the X scale, since every
      // scaling here is uniform.
      if (displayRect.height() >= getDrawable().getIntrinsicHeight()) {
        final float centerY = (float) getHeight() / 2
                                      - displayRect.centerY() * scaleX
                                      - (((float) getHeight() - (float) getDrawable().getIntrinsicHeight() * scaleX) / 2f);
        drawMatrix.postTranslate(0, -centerY);
      } else {
        if (displayRect.top < 0) {
          final float ty = displayRect.top * scaleX;
          drawMatrix.postTranslate(0, ty);
        }
        if (displayRect.bottom > getDrawable().getIntrinsicHeight()) {
          final float ty = (displayRect.bottom - getDrawable().getIntrinsicHeight()) * scaleX;
          drawMatrix.postTranslate(0, ty);
        }
      }
    } else {
      RydLog.logWarning(this, "Could not invert matrix!!");
    }

    // Saving the result means the next drag or pinch starts from the clamped matrix.
    baseMatrix.set(drawMatrix);
    setImageMatrix(drawMatrix);
  }

  @Override
  public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A new size changes the fitting scale, so the base zoom is reset before clamping.
    fitImage();
    constrainMatrix();
  }

  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
    final int currentEventAction = event.getAction() & MotionEvent.ACTION_MASK;

    float currentDistance;
    switch (currentEventAction) {
      case MotionEvent.ACTION_DOWN:
        // Each gesture works on a snapshot, so the movement is applied to the starting matrix and
        // not added up across events.
        savedMatrix.set(baseMatrix);
        startPoint.set(event.getX(), event.getY());
        touchMode = TOUCH_MODE_DRAG;
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        startDistance = spacing(event);

        // only check distance between fingers
        // if the distance is big enough
        // to let scale images
        if (startDistance > 10f) {
          savedMatrix.set(baseMatrix);

          startMidPoint.set(
                          (event.getX(1) + event.getX(0)) / 2,
                          (event.getY(1) + event.getY(0)) / 2
          );

          touchMode = TOUCH_MODE_SCALE;
        }

        break;
      case MotionEvent.ACTION_MOVE:
        if (touchMode == TOUCH_MODE_DRAG) {
          baseMatrix.set(savedMatrix);

          final float moveX = event.getX() - startPoint.x;
          final float moveY = event.getY() - startPoint.y;

          baseMatrix.postTranslate(moveX, moveY);
        } else if (touchMode == TOUCH_MODE_SCALE) {
          currentDistance = spacing(event);
          if (currentDistance > 10f) {
            baseMatrix.set(savedMatrix);

            // This is the ratio to the start distance. For example, fingers that were 200 px apart
            // and are now 300 px apart give 1.5.
            final float scale = currentDistance / startDistance;

            currentMidPoint.set(
                           (event.getX(1) + event.getX(0)) / 2,
                           (event.getY(1) + event.getY(0)) / 2
            );

            final float moveX = currentMidPoint.x - startMidPoint.x;
            final float moveY = currentMidPoint.y - startMidPoint.y;

            baseMatrix.postTranslate(moveX, moveY);
            // The pan by the midpoint shift comes first, and the zoom is then applied about the
            // original midpoint.
            baseMatrix.postScale(scale, scale, startMidPoint.x, startMidPoint.y);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        // fall through
      case MotionEvent.ACTION_POINTER_UP:
        // Lifting any finger ends the gesture, so after a pinch the remaining finger does not drag
        // until a new ACTION_DOWN.
        touchMode = TOUCH_MODE_NONE;
          break;
    }

    // This runs after every event, including ACTION_DOWN and ACTION_UP, and returning true
    // consumes the whole gesture.
    constrainMatrix();

    return true;
  }

  @Override
  public void setImageBitmap(final Bitmap bm) {
    // A null bitmap is ignored, so the current image and its matrix stay as they are.
    if (bm == null) {
      return;
    }

    super.setImageBitmap(bm);
    fitImage();
    constrainMatrix();
  }

  @Override
  public void setImageDrawable(final Drawable d) {
    super.setImageDrawable(d);
    // Called from the ImageView constructor before the fields are initialized.
    if (drawMatrix == null) {
      return;
    }
    // A new drawable has new intrinsic sizes, so the image is fitted again and then clamped.
    fitImage();
    constrainMatrix();
  }
}
