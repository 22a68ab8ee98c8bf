/*
 * Sends route strings from callers to one shared flow that collectors use for navigation, and logs
 * each requested route with the analytics tracker.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.presentation.base

import com.cyvilio.native_tanktaler_android.core.common.firebase.analytics.AnalyticsTracker
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LoginRegisterNavigator(private val analyticsTracker: AnalyticsTracker) {
  /**
   * No replay, so a route emitted while no one is collecting is lost; one route can wait for a
   * slow collector.
   */
  private val mutableNavTargets = MutableSharedFlow<String>(extraBufferCapacity = 1)
  val navTargets: SharedFlow<String> = mutableNavTargets.asSharedFlow()

  fun navigateTo(route: String) {
    // tryEmit does not suspend, and when the buffer is full the route is dropped while trackRoute
    // still logs it.
    mutableNavTargets.tryEmit(route)
    analyticsTracker.trackRoute(route)
  }
}
