/*
 * Holds the state shared by a per-frame job runner: weakly held jobs, jobs marked for removal, and
 * the ValueAnimator that ticks them.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

public class FrameAnimator {
  public final ArrayList<WeakReference<IFrameJob>> jobRefs = new ArrayList<>(3);
  public final HashSet<IFrameJob> removedJobs = new HashSet<>(3);

  public ValueAnimator animator;

  public interface IFrameJob {
    void run2();
  }
}
