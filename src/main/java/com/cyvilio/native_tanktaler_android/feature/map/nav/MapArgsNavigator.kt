/*
 * Hands map navigation arguments from callers to collectors of args through a hot shared flow,
 * without suspending the caller.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class MapArgsNavigator {
    /**
     * With no replay, arguments sent while nobody collects are not kept; the single extra buffer
     * slot lets tryEmit succeed while a collector is still busy.
     */
    private val argsFlow = MutableSharedFlow<MapAndroidNavigatorArgs>(extraBufferCapacity = 1)

    val args: SharedFlow<MapAndroidNavigatorArgs> = argsFlow.asSharedFlow()

    fun navigate(args: MapAndroidNavigatorArgs) {
        argsFlow.tryEmit(args)
    }
}
