/*
 * Waits 300 ms, then asks the requester to scroll its attached layout into view.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

suspend fun ScrollIntoViewEffect(
    bringIntoViewRequester: BringIntoViewRequester
) {
    delay(300)
    bringIntoViewRequester.bringIntoView()
}
