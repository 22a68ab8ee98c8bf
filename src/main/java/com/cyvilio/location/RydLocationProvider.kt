package com.cyvilio.location

import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.location.provider.models.RydLocationSetting
import kotlinx.coroutines.flow.StateFlow

/**
 * The device location as the app sees it: the latest fix as a flow, a one-shot read, the location
 * settings check and the start of continuous updates.
 */
interface RydLocationProvider {
    val locationFlow: StateFlow<FineLocation>

    suspend fun getLatestLocation(): FineLocation

    suspend fun checkLocationSettings(): RydLocationSetting

    suspend fun launchUpdates()
}
