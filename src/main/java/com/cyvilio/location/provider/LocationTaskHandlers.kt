/*
 * Asks the SettingsClient whether the device settings satisfy one LocationRequest, then reports
 * the outcome through three callbacks. A passing check calls doOnLocationAvailable, and a failure
 * calls onRecoverableError or onError. The check runs asynchronously, so callers must do their
 * follow-up work inside doOnLocationAvailable rather than after this returns.
 */
package com.cyvilio.location.provider

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

fun checkLocationSettings(
    settingsClient: SettingsClient,
    locationRequest: LocationRequest,
    onRecoverableError: (ResolvableApiException) -> Unit,
    onError: (Exception) -> Unit,
    doOnLocationAvailable: () -> Unit
) {
    val builder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)
    val task = settingsClient.checkLocationSettings(builder.build())
    task.addOnCompleteListener(object : OnCompleteListener<LocationSettingsResponse> {
        override fun onComplete(task: Task<LocationSettingsResponse>) {
            // Only success and cancellation are handled here. An ordinary failure skips both
            // branches and is reported once, by the failure listener below.
            if (task.isSuccessful) {
                doOnLocationAvailable()
            } else if (task.isCanceled) {
                val exception = task.exception
                if (exception is ResolvableApiException) {
                    onRecoverableError(exception)
                } else onError(exception ?: IllegalStateException("Location settings check failed"))
            }
        }
    })
    task.addOnFailureListener(object : OnFailureListener {
        override fun onFailure(exception: Exception) {
            if (exception is ResolvableApiException) {
                onRecoverableError(exception)
            } else onError(exception)
        }
    })
}
