/*
 * A TextView that shows the time left until endTime as "-H:MM:SS h", refreshed once a second.
 * Every instance shares one static handler, runnable and list of weak references. The runnable
 * updates each live view and reschedules itself while at least one is still referenced. Views
 * register when attached with an end time, when given a positive end time or when made visible,
 * and unregister when detached or when their visibility changes.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvilio.native_tanktaler_android.util.TTHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CountDownView extends AppCompatTextView {
  /**
   * Compared with System.currentTimeMillis; values below 1 mean no countdown is shown.
   */
  public long endTime;

  // non-model fields
  public static boolean handlerScheduled;
  /**
   * Created on the first register and reused afterwards.
   */
  public static Handler handler;
  /**
   * One buffer reused by every instance, so updateText must not run on two threads at once.
   */
  public static final StringBuilder textBuilder = new StringBuilder(12);

  public static final ArrayList<WeakReference<CountDownView>> instances = new ArrayList<>();
  public static final Runnable                                updateRunnable  = new Runnable() {
    @Override
    public void run() {
      int aliveInstanceCount = 0;
      // Walks backwards so remove(i) does not skip the next entry.
      for (int i = instances.size() - 1; i >= 0; i--) {
        final CountDownView weakView = instances.get(i).get();
        if (weakView == null) {
          instances.remove(i);
        } else {
          aliveInstanceCount++;
          weakView.updateText();
        }
      }

      // Stops once no live view remains; the next register posts the runnable again.
      if (aliveInstanceCount > 0) {
        handlerScheduled = true;
        handler.postDelayed(this, 1000);
      } else {
        handlerScheduled = false;
      }
    }
  };

  public CountDownView(final Context p_context, @Nullable final AttributeSet p_attrs) {
    super(p_context, p_attrs);
  }

  public static void register(final CountDownView view) {
    // Removing first keeps a single entry per view; the new entry goes to the front of the list.
    unregister(view);

    instances.add(0, new WeakReference<>(view));

    // The flag keeps a second chain of the runnable from being posted while one is pending.
    if (!handlerScheduled) {
      if (handler == null) {
        handler = new TTHandler();
      }

      handlerScheduled = true;
      handler.postDelayed(updateRunnable, 1000);
    }
  }

  public static void unregister(final CountDownView view) {
    for (int i = instances.size() - 1; i >= 0; i--) {
      if (instances.get(i).get() == view) {
        instances.remove(i);
      }
    }
  }

  public final void updateText() {
    // Without an end time the text is left as it is.
    if (endTime < 1) {
      return;
    }

    // A view that is not VISIBLE drops out of the shared list but still updates its text this one
    // time.
    if (getVisibility() != VISIBLE) {
      unregister(this);
    }

    final String text;
    final long remainingTime = endTime - System.currentTimeMillis();
    // Once the end time has passed, the text becomes empty.
    if (remainingTime < 0) {
      text = "";
    } else {
      // Example: 3,725,000 ms left gives 1 hour, 2 minutes and 5 seconds, shown as "-1:02:05 h";
      // hours are not wrapped at 24.
      final long hours   = remainingTime / 3600000L,
                minutes = remainingTime % 3600000L / 60000L,
                seconds = remainingTime % 60000L / 1000L;

      textBuilder.setLength(0);

      textBuilder.append('-')
                 .append(hours)
                 .append(':');

      if (minutes < 10) {
        textBuilder.append('0');
      }

      textBuilder.append(minutes)
                 .append(':');

      if (seconds < 10) {
        textBuilder.append('0');
      }

      textBuilder.append(seconds)
                 .append(" h");


      text = textBuilder.toString();
    }

    setText(text);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Registers only when an end time has already been set.
    if (endTime > 0) {
      register(this);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    unregister(this);

    super.onDetachedFromWindow();
  }

  public void setEndTime(final long endTime) {
    this.endTime = endTime;

    // A non-positive end time is stored without registering or updating the text.
    if (endTime <= 0) {
      return;
    }

    register(this);
    updateText();
  }

  @Override
  public void setVisibility(final int visibility) {
    // Runs before super, so getVisibility still returns the old value; any real change
    // unregisters, and a change to VISIBLE registers again.
    if (getVisibility() != visibility) {
      unregister(this);

      if (visibility == VISIBLE) {
        register(this);
      }
    }

    super.setVisibility(visibility);
  }
}
