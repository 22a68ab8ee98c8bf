/*
 * A LinearLayout that draws its background only down to currentHeight rather than its full height.
 * After the first sizing, every height change starts an ObjectAnimator on "currentHeight" from the
 * drawn height to the new one. That animator calls setCurrentHeight each frame to store the value
 * and request a redraw.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

/** The height of its background can be animated. */
@SuppressWarnings("WeakerAccess")
public class AnimatedBackgroundLinearLayout extends LinearLayout {
  /**
   * Height in pixels down to which the background is drawn; during an animation it differs from
   * the view's real height.
   */
  public int currentHeight;

  protected AnimatedBackgroundLinearLayout() {
    super(null);
  }

  public AnimatedBackgroundLinearLayout(final Context context) {
    super(context);
  }

  public AnimatedBackgroundLinearLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onDraw(final Canvas canvas) {
    final Drawable bg = getBackground();
    // Needs a background drawable; with none set, getBackground returns null and this line throws.
    bg.setBounds(0, 0, canvas.getWidth(), currentHeight);
    bg.draw(canvas);
  }

  @Override
  public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    // An old height of 0 marks the first sizing, which takes the new height at once instead of
    // growing from nothing.
    if (oldh == 0) {
      currentHeight = h;
    } else {
      // Starting from currentHeight means an interrupted animation continues from the drawn
      // height; the property resolves to setCurrentHeight by reflection, hence @Keep.
      ObjectAnimator.ofFloat(this, "currentHeight", currentHeight, h).start();
    }

    super.onSizeChanged(w, h, oldw, oldh);
  }

  @SuppressWarnings("unused,RedundantSuppression")
  @Keep
  public void setCurrentHeight(final float currentHeight) {
    // Truncated to whole pixels, then invalidate makes onDraw use the new height.
    this.currentHeight = (int) currentHeight;
    invalidate();
  }
}
