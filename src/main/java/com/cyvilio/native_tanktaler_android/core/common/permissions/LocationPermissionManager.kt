/*
 * Asks for coarse and fine location through requestMultiplePermissions, which must be assigned
 * first. It suspends until that object's channel delivers the states, then folds them into one
 * LocationResult.
 */
package com.cyvilio.native_tanktaler_android.core.common.permissions

import android.Manifest

object LocationPermissionManager {

    lateinit var requestMultiplePermissions: RequestMultiplePermissions

    suspend fun request(): LocationResult {
        requestMultiplePermissions.launcher.launch(locationPermissions.toTypedArray())
        val result = requestMultiplePermissions.channel.receive()

        return when {
            // Any map lacking both entries, including an empty one, counts as DeniedForever.
            result.size != locationPermissions.size -> LocationResult.DeniedForever
            result.isNotEmpty() && !result.all { it.value is PermissionChecker.State.Granted } -> {
                val denied = result.values.filterIsInstance<PermissionChecker.State.Denied>()
                // Example: fine denied with rationale true gives ShowExplanation, while false
                // gives DeniedForever.
                if (denied.isNotEmpty() && denied.any { it.shouldShowRequestPermissionRationale }) {
                    LocationResult.ShowExplanation
                } else {
                    LocationResult.DeniedForever
                }
            }

            else -> LocationResult.Allowed
        }
    }

    val locationPermissions = setOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
}
