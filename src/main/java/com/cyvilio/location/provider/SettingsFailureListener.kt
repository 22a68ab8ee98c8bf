/*
 * Maps a failed settings check onto the result type: a ResolvableApiException becomes Recoverable
 * and carries the exception, so the caller can ask the user to fix the setting.
 */
package com.cyvilio.location.provider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.cyvilio.location.provider.models.RydLocationSetting
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SettingsFailureListener(
  private val continuation: CancellableContinuation<RydLocationSetting>
) : OnFailureListener {
  override fun onFailure(exception: Exception) {
    if (exception is ResolvableApiException) {
      continuation.resume(RydLocationSetting.Recoverable(exception))
    } else {
      // Any other failure counts as UnRecoverable.
      continuation.resume(RydLocationSetting.UnRecoverable)
    }
  }
}
