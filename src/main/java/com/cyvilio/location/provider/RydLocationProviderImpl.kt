/*
 * Keeps the device's fine location as a StateFlow of FineLocation states from the injected
 * FineLocationProvider. launchUpdates seeds the state from a cached or one-shot fix, then collects
 * the provider's updates and marks stale fixes NotAccurate. getLatestLocation and
 * checkLocationSettings are one-off queries that leave the state untouched.
 */
package com.cyvilio.location.provider

import com.cyvilio.location.provider.models.RydLocationSetting
import android.annotation.SuppressLint
import com.google.android.gms.location.LocationSettingsRequest
import com.cyvilio.location.RydLocation
import com.cyvilio.location.RydLocationProvider
import com.cyvilio.location.exts.isStale
import com.cyvilio.location.provider.models.FineLocation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.tasks.await

@SuppressLint("MissingPermission")
public class RydLocationProviderImpl(private val fineLocationProviderV2: FineLocationProvider) : RydLocationProvider {

    /**
     * Stays Unknown until launchUpdates first runs.
     */
    private val locationState = MutableStateFlow<FineLocation>(FineLocation.Unknown)

    override val locationFlow: StateFlow<FineLocation> = locationState.asStateFlow()

    /**
     * Built once on first use, so repeated launchUpdates calls collect the same flow.
     */
    private val lazyFlow by lazy {
        val locationRequest = RydLocation.locationRequest
        fineLocationProviderV2.getLocationUpdates(locationRequest)
    }

    // Uses the cached location, or requests a fresh one when none is cached.
    private suspend fun emitCachedOrNonLocation() {
        val location = fineLocationProviderV2.getLastLocation()
            ?: fineLocationProviderV2.getCurrentLocation()
        // With neither a cached nor a current fix, the state stays at the NotYetAvailable value
        // launchUpdates set.
        if (location != null) {
            locationState.update {
                if (location.isStale()) FineLocation.NotAccurate(location) else FineLocation.Available(location)
            }
        }
    }

    // public API
    override suspend fun getLatestLocation(): FineLocation {
        // Reads only the cached fix, so it returns NotYetAvailable whenever nothing is cached.
        return fineLocationProviderV2.getLastLocation()
            ?.let { location ->
                if (location.isStale()) FineLocation.NotAccurate(location) else FineLocation.Available(location)
            } ?: FineLocation.NotYetAvailable
    }

    override suspend fun checkLocationSettings(): RydLocationSetting = fineLocationProviderV2.checkLocationSettings(
        LocationSettingsRequest.Builder()
            .addLocationRequest(RydLocation.locationRequest)
            .build()
    )

    override suspend fun launchUpdates() {
        val current = locationState.value
        // A location already held, for example from an earlier call, is not reset to
        // NotYetAvailable.
        if (current !is FineLocation.Available && current !is FineLocation.NotAccurate) {
            locationState.update { FineLocation.NotYetAvailable }
            emitCachedOrNonLocation()
        }
        // Suspends while the update flow runs, so this call returns only when that flow ends or
        // the coroutine is cancelled.
        lazyFlow.collect {
            if (!it.isStale()) locationState.emit(FineLocation.Available(it))
            else locationState.emit(FineLocation.NotAccurate(it))
        }
    }
}
