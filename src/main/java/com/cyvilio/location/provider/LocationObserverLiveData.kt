/*
 * Feeds FineLocation states from the fused provider while the LiveData has observers. On becoming
 * active it checks the location settings first and, if observers remain, requests updates with
 * locationCallback. On becoming inactive it removes that same callback. Settings failures,
 * registration failures and thrown exceptions are sorted into recoverable, permission or
 * unrecoverable states. Each location batch is reduced to its most accurate recent fix, and every
 * outcome is passed to j.
 */
package com.cyvilio.location.provider

import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.SettingsClient

/**
 * Delivers the best recent [FineLocation] while it has active observers.
 */
internal class LocationObserverLiveData(
    private val fusedClient: FusedLocationProviderClient,
    private val settingsClient: SettingsClient,
    private val locationRequest: LocationRequest
) : LiveData<FineLocation>(FineLocation.Unknown) {

    /**
     * A single stored instance is needed because removeLocationUpdates in onInactive must receive
     * the same callback object that was registered.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability?) {
            /* When the location is no longer available, check the location settings again
             * to report the error or a resolution for it
             */
            if (availability != null && !availability.isLocationAvailable) {
                // The success lambda is empty, so a passing recheck leaves the current state as it
                // is and only a settings failure is reported.
                checkLocationSettings(
                    settingsClient, locationRequest,
                    { j(FineLocation.RecoverableError(it.resolution)) },
                    { j(FineLocation.UnrecoverableError(it)) }
                ) { }
            }
        }

        override fun onLocationResult(result: LocationResult?) {
            // Example: a batch with fixes of 5 m (30 s old) and 3 m (2 min old) picks the 5 m fix,
            // because the 3 m one is older than MAX_LOCATION_AGE_MILLIS. A null result, or a batch
            // with no fix younger than that, yields NotYetAvailable.
            val bestRecent = result?.locations?.pickMostAccurateRecent()
            if (bestRecent != null) {
                j(FineLocation.Available(bestRecent))
            } else j(FineLocation.NotYetAvailable)
        }
    }


    fun registerForLocationUpdatesIfAnyoneListening() {
        val onRecoverableError: (ResolvableApiException) -> Unit = {
            j(FineLocation.RecoverableError(it.resolution))
        }
        val onUnrecoverableError: (Exception) -> Unit = {
            j(FineLocation.UnrecoverableError(it))
        }
        // A SecurityException, as thrown when location permission is missing, maps to
        // NoPermission, and any other exception maps to UnrecoverableError.
        val onRecoverableSecurityException: (Exception) -> Unit = {
            j(if (it is SecurityException) FineLocation.NoPermission else FineLocation.UnrecoverableError(it))
        }
        val doOnLocationAvailable = {
            // don't overwrite a state already delivered by `locationCallback.onLocationResult()`
            if (value !is FineLocation.Available && value !is FineLocation.NotYetAvailable)
                j(FineLocation.NotYetAvailable)
        }
        checkLocationSettings(
            settingsClient, locationRequest, onRecoverableError, onUnrecoverableError
        ) {
            // The settings check completes asynchronously, so observers may have left in the
            // meantime. onInactive would already have removed the callback, and registering now
            // would leave updates running with no one to stop them.
            if (hasActiveObservers()) {
                try {
                    // This lambda runs in the settings task's listener, which Tasks calls on the
                    // main thread by default. myLooper therefore delivers the callbacks there.
                    val task = fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())
                    task.addOnCompleteListener(
                        RegisterLocationUpdatesCompleteListener(
                            doOnLocationAvailable,
                            onRecoverableError,
                            onRecoverableSecurityException
                        )
                    )
                    task.addOnFailureListener(
                        RegisterLocationUpdatesFailureListener(
                            onRecoverableError,
                            onRecoverableSecurityException
                        )
                    )
                } catch (e: Exception) {
                    // Exceptions thrown synchronously by the request are sorted the same way as
                    // failures of the returned task.
                    if (e is ResolvableApiException) {
                        onRecoverableError(e)
                    } else onRecoverableSecurityException(e)
                }
            }
        }
    }

    override fun onActive() {
        registerForLocationUpdatesIfAnyoneListening()
    }

    override fun onInactive() {
        fusedClient.removeLocationUpdates(locationCallback)
    }
}
