/*
 * On every tick of a ValueAnimator, prunes the FrameAnimator's job list and runs each remaining
 * job's run2. Once no jobs remain, it cancels the animator instead and sets the field to null.
 */
package com.cyvilio.native_tanktaler_android.view.util;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

import androidx.annotation.UiThread;

import com.cyvilio.native_tanktaler_android.view.util.FrameAnimator.IFrameJob;
import com.cyvilio.ryd.utils.RydLog;

import java.lang.ref.WeakReference;

public class FrameAnimatorUpdateListener implements AnimatorUpdateListener {
  public final FrameAnimator frameAnimator;

  public FrameAnimatorUpdateListener(final FrameAnimator frameAnimator) {
    this.frameAnimator = frameAnimator;
  }

  @Override
  @UiThread
  public void onAnimationUpdate(final ValueAnimator animation) {
    final FrameAnimator frame = frameAnimator;
    // Walks backwards so remove(i) never shifts an index still to be visited; a job is dropped if
    // it was collected or marked in removedJobs.
    for (int i = frame.jobRefs.size() - 1; i >= 0; i--) {
      final IFrameJob job = frame.jobRefs.get(i).get();
      if (job == null || frame.removedJobs.contains(job)) {
        frame.jobRefs.remove(i);
      }
    }
    // Removal marks apply to a single prune and are then forgotten.
    frame.removedJobs.clear();

    // With an empty list the animator is cancelled and the field left null, so nothing runs until
    // a new animator is assigned.
    if (frame.jobRefs.size() < 1) {
      if (frame.animator != null) {
        frame.animator.cancel();
      }

      frame.animator = null;
      return;
    }

    for (final WeakReference<IFrameJob> jobRef : frame.jobRefs) {
      final IFrameJob job = jobRef.get();
      // A reference cleared between the prune and this loop is skipped with a warning rather than
      // removed.
      if (job == null) {
        RydLog.logWarning(frame, "A job was removed at a bad time - INVESTIGATE!");
        continue;
      }

      job.run2();
    }
  }
}
