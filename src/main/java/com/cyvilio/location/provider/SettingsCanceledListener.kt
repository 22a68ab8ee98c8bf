/*
 * Resumes the settings check as UnRecoverable when the task is cancelled, so a cancelled check is
 * treated like an unfixable setting.
 */
package com.cyvilio.location.provider

import com.google.android.gms.tasks.OnCanceledListener
import com.cyvilio.location.provider.models.RydLocationSetting
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SettingsCanceledListener(
  private val continuation: CancellableContinuation<RydLocationSetting>
) : OnCanceledListener {
  override fun onCanceled() {
    continuation.resume(RydLocationSetting.UnRecoverable)
  }
}
