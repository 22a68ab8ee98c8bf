package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Stateless; callers keep and pass back the last loaded location. The check is strict: moving
 * exactly thresholdMeters returns false.
 */
object EvaluateShouldRequestPoisUseCase {
    /**
     * Determines whether POIs should be requested for [targetLocation]
     * based on the distance from [lastLocation] and [thresholdMeters].
     *
     * @param lastLocation The last location from which POIs were loaded.
     *   If null, it is the first request, and the function returns true.
     * @param targetLocation The current location for which you want to load POIs.
     * @param thresholdMeters The minimum distance, in meters, required to trigger a POI request.
     * @return true if POIs should be requested, false if not.
     */
    fun shouldRequestPois(
        lastLocation: LatLng?,
        targetLocation: LatLng,
        thresholdMeters: Int,
    ): Boolean {
        // If there was no previous request, it's the first time,
        // we must request POIs to populate the data
        if (lastLocation == null) return true

        // Distances[0] -> meters between the two coordinates
        val distances = FloatArray(1)
        // A one-element array receives only the distance; bearings are written only into longer
        // arrays.
        Location.distanceBetween(
            targetLocation.latitude,
            targetLocation.longitude,
            lastLocation.latitude,
            lastLocation.longitude,
            distances
        )

        // True if the user has moved more than thresholdMeters
        return distances[0] > thresholdMeters
    }
}
