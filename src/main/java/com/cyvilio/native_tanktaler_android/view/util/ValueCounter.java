/*
 * Counts an integer shown in a TextView from its current value to a target over a given time,
 * formatting each value through an IValueFormatter. animateTo records the start value, target and
 * start time, then runs updateRunnable at once. The runnable reposts itself on the handler every
 * 60 ms until the elapsed time reaches the duration. stop cancels pending updates and adopts the
 * shown value as the target.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.cyvilio.native_tanktaler_android.util.TTHandler;
import com.cyvilio.native_tanktaler_android.util.functions.Util;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class ValueCounter {
  public final WeakReference<TextView> viewRef;

  public final Handler handler;
  /**
   * With -1 as the start, animateTo(-1) is skipped until some other target has been set.
   */
  public int targetValue = -1;
  public long startTime;
  public int startValue;
  public int currentValue;
  public int duration;
  public IValueFormatter formatter;

  public final Runnable updateRunnable = new Runnable() {
    @Override
    public void run() {
      final TextView view = viewRef.get();
      if (view == null || !ViewCompat.isAttachedToWindow(view)) {
        RydLog.logDebug(this, "Stopped counting: TextView was already cleaned up or not on screen.");
        return;
      }

      // Example: start 0, target 200, duration 1000 ms, 300 ms elapsed gives percent 0.3 and a
      // value of 60.
      final float percent = (float) (System.currentTimeMillis() - startTime) / duration;
      // Clamping makes a late final tick land exactly on the target; the cast truncates toward
      // zero.
      currentValue = (int) (Util.clamp(percent, 0.0F, 1.0F) * (targetValue - startValue) + startValue);
      view.setText(formatter.format(currentValue));

      // The tick at percent ≥ 1 shows the target and stops reposting.
      if (percent < 1F) {
        handler.postDelayed(this, 60L);
      }
    }
  };

  @SuppressWarnings("WeakerAccess")
  public ValueCounter(final TextView view, @NonNull final IValueFormatter formatter) {
    this.viewRef = new WeakReference<>(view);
    this.formatter = formatter;

    handler = new TTHandler();
  }

  @SuppressWarnings("unused")
  public void animateTo(final int targetValue, final int animationMs) {
    if (targetValue == this.targetValue) {
      return;
    }

    // At least 1 ms, which keeps the division in the runnable from dividing by zero.
    duration = Math.max(animationMs, 1);
    // Starting from the value on screen lets retargeting mid-count continue without a jump.
    startValue = currentValue;
    this.targetValue = targetValue;
    startTime = System.currentTimeMillis();

    // Removing pending posts first keeps two update chains from running at once.
    handler.removeCallbacks(updateRunnable);
    updateRunnable.run();
  }

  @SuppressWarnings("unused")
  public void stop() {
    handler.removeCallbacks(updateRunnable);
    // Lets a later animateTo with the old target restart instead of being skipped.
    targetValue = currentValue;
  }

  public interface IValueFormatter {
    @NonNull
    CharSequence format(final int value);
  }
}
