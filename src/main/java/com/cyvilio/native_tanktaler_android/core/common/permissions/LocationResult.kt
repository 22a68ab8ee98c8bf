/*
 * The three outcomes that LocationPermissionManager.request maps a location request to.
 */
package com.cyvilio.native_tanktaler_android.core.common.permissions

sealed class LocationResult {
    data object Allowed : LocationResult()
    data object ShowExplanation : LocationResult()
    data object DeniedForever : LocationResult()
}
