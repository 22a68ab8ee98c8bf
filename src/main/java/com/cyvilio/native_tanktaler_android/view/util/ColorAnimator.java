/*
 * Animates a view's background color by blending hue, saturation and value from a start color
 * toward a target color. animateTo records the target and copies the color currently shown as the
 * start. It then runs an ObjectAnimator from 0 to 1 on the property "progress", which calls
 * setProgress each frame to blend the two HSV arrays into currentHSV and paint the view.
 * setStartColor seeds the blend before the first animation, and stop freezes the shown color as
 * the new target.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class ColorAnimator {
  /**
   * Initial sentinel; animateTo with exactly this value is skipped until a different target has
   * been set.
   */
  public int targetColor = 0xff010001;

  /**
   * Each array holds hue, saturation and value in the layout used by Color.colorToHSV.
   */
  public final float[] targetHSV = new float[3];
  public final float[] startHSV = new float[3];
  public final float[] currentHSV = new float[3];

  public ObjectAnimator animator;
  /**
   * Held weakly so a running animation does not keep a discarded view alive; setProgress checks it
   * on every frame.
   */
  public final WeakReference<View> viewRef;

  public ColorAnimator(final View view) {
    viewRef = new WeakReference<>(view);
  }

  public void animateTo(final int targetColor, final int animationMs) {
    if (targetColor == this.targetColor) {
      RydLog.logVerbose(this, "Not restarting animation, already at target color");
      return;
    }

    this.targetColor = targetColor;
    Color.colorToHSV(targetColor, targetHSV);

    // Starting from the shown color, not the previous start, lets a new target take over
    // mid-animation without a jump.
    System.arraycopy(currentHSV, 0, startHSV, 0, 3);

    if (animator != null) {
      animator.cancel();
    }

    // ObjectAnimator finds setProgress by reflection from the name "progress", which is why that
    // setter carries @Keep.
    animator = ObjectAnimator.ofFloat(this, "progress", 0, 1);
    // Floored at 25 ms, so a zero or negative duration still gives a short animation.
    animator.setDuration(Math.max(animationMs, 25));
    animator.start();
  }

  @SuppressWarnings("unused")
  @Keep
  public void setProgress(final float progress) {
    final View view = viewRef.get();
    // When the view is gone or detached, the frame returns without painting.
    if (view == null || !ViewCompat.isAttachedToWindow(view)) {
      RydLog.logVerbose(this, "Stopped animation: View was cleaned up or is no longer on screen.");
      return;
    }

    for (int i = 0; i < 3; i++) {
      // Linear blend per component: a hue going from 0 to 120 is 60 at progress 0.5. Hue is
      // blended as a plain number, so 350 to 10 sweeps down through 180 instead of crossing 0.
      currentHSV[i] = (targetHSV[i] - startHSV[i]) * progress + startHSV[i];
    }

    view.setBackgroundColor(Color.HSVToColor(currentHSV));
  }

  public void setStartColor(@ColorInt final int color) {
    // Sets both current and start so the next animateTo blends from this color.
    Color.colorToHSV(color, currentHSV);
    System.arraycopy(currentHSV, 0, startHSV, 0, 3);
  }

  public void stop() {
    if (animator != null) {
      RydLog.logVerbose(this, "Animation stopped");
      animator.cancel();
      animator = null;
    }

    // Because the target becomes the frozen color, a later animateTo back to the old target is not
    // skipped.
    targetColor = Color.HSVToColor(currentHSV);
  }
}
