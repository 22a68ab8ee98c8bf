/*
 * Resumes the waiting continuation with a null location on any task failure, discarding the
 * exception, so the caller sees the same null as for no fix.
 */
package com.cyvilio.location.provider

import android.location.Location
import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LocationFailureListener(
  private val continuation: CancellableContinuation<Location?>
) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    continuation.resume(null)
  }
}
