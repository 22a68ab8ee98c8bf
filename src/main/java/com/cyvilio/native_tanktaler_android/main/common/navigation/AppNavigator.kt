/*
 * Turns route strings into NavigationRequest values on a shared flow that the navigation host
 * collects, and reports forward routes to the analytics tracker. Each call launches its own
 * main-thread coroutine that emits the request and, for forward navigation, tracks the route once
 * emit returns. Collectors see the flow debounced, so requests made less than 50 ms apart collapse
 * to the last one.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class AppNavigator(
    private val analyticsTracker: AnalyticsTracker
) {
    /**
     * One extra buffer slot lets emit return before a slow collector takes the value; with no
     * collector, and replay at 0, the value is dropped.
     */
    private val _navigationRequests = MutableSharedFlow<NavigationRequest<*>>(extraBufferCapacity = 1)

    val navigationRequests: Flow<NavigationRequest<*>> =
        _navigationRequests.asSharedFlow().debounce(timeoutMillis = 50)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun navigateBack() {
        scope.launch {
            // Back uses the literal route "back" with no extra value and is not tracked.
            _navigationRequests.emit(NavigationRequest<Any>("back", null))
        }
    }

    fun navigateToWithExtras(
        extraParam: Any?,
        navTarget: String
    ) {
        scope.launch {
            _navigationRequests.emit(NavigationRequest<Any>(navTarget, extraParam))
            analyticsTracker.trackRoute(navTarget)
        }
    }

    fun navigateTo(route: String) {
        scope.launch {
            _navigationRequests.emit(NavigationRequest<Any>(route, null))
            analyticsTracker.trackRoute(route)
        }
    }
}
