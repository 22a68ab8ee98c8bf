/*
 * Exposes a read-only stream of route navigation events backed by a private mutable flow.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class LoginRegisterParamsNavigator {

    /**
     * With no replay, one extra buffer slot lets tryEmit succeed while collectors lag.
     */
    private val mutableNavigationEvents = MutableSharedFlow<RouteNavigator>(extraBufferCapacity = 1)
    val navigationEvents: SharedFlow<RouteNavigator> = mutableNavigationEvents.asSharedFlow()
}
