/*
 * Hands route strings from navigate to collectors of navTargets. tryEmit never suspends, and
 * because nothing is replayed, a target sent while nothing collects is not delivered later.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ProfileNavigator {

    private val mutableNavTargets: MutableSharedFlow<String> = MutableSharedFlow(
        extraBufferCapacity = 1 // room for one pending target so tryEmit can succeed
    )

    val navTargets: SharedFlow<String> = mutableNavTargets.asSharedFlow()

    fun navigate(navTarget: String) {
        mutableNavTargets.tryEmit(navTarget)
    }
}
