/*
 * Resumes the settings check as Success once the task succeeds; the response itself is not
 * inspected, so its contents have no effect on the result.
 */
package com.cyvilio.location.provider

import com.google.android.gms.location.LocationSettingsResponse
import com.cyvilio.location.provider.models.RydLocationSetting
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SettingsSuccessHandler(
  private val continuation: CancellableContinuation<RydLocationSetting>
) : Function1<LocationSettingsResponse, Unit> {
  override fun invoke(locationSettingsResponse: LocationSettingsResponse) {
    continuation.resume(RydLocationSetting.Success)
  }
}
