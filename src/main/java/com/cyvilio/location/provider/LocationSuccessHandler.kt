/*
 * Resumes the waiting continuation with the task's location, which may itself be null when no fix
 * exists.
 */
package com.cyvilio.location.provider

import android.location.Location
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LocationSuccessHandler(
  private val continuation: CancellableContinuation<Location?>
) : Function1<Location?, Unit> {
  override fun invoke(location: Location?) {
    continuation.resume(location)
  }
}
