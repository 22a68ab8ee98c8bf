package com.cyvilio.ui_library.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

/** Waits 200 ms and then brings the requester's target into view. */
@OptIn(ExperimentalFoundationApi::class)
internal suspend fun BringIntoViewRequester.delayedBringIntoView() {
    // The wait suspends, so cancelling the launching scope skips the scroll.
    delay(200)
    bringIntoView()
}
