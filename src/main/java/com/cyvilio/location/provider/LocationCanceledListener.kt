/*
 * Resumes the waiting continuation with a null location when the task is cancelled, so
 * cancellation reads as no fix rather than an exception.
 */
package com.cyvilio.location.provider

import android.location.Location
import com.google.android.gms.tasks.OnCanceledListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LocationCanceledListener(
  private val continuation: CancellableContinuation<Location?>
) : OnCanceledListener {
  override fun onCanceled() {
    continuation.resume(null)
  }
}
