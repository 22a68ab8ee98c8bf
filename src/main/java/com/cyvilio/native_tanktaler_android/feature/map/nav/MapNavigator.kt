/*
 * Sends route strings from callers to collectors of targets through a hot shared flow, without
 * suspending the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class MapNavigator {
    /**
     * Routes sent with no active collector are not replayed later; one extra buffer slot absorbs a
     * route while a collector is busy.
     */
    private val targetFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val targets: SharedFlow<String> = targetFlow.asSharedFlow()

    fun navigateTo(navTarget: String) {
        targetFlow.tryEmit(navTarget)
    }

  
}
