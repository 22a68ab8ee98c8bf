/*
 * Turns a POI's coordinates into a distance from the last known device location, using Android's
 * Location.distanceBetween. The result is Meters below 1 km, Kilometers up to 9,999 km, and
 * NotAvailable otherwise.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.utils

import android.location.Location

import com.cyvilio.location.provider.models.FineLocation
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiLocation
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.DistanceEntity

fun PoiLocation.toDistanceEntity(lastLocation: FineLocation): DistanceEntity {
    if (lastLocation is FineLocation.Available) {
        val lastLocationLatitude = lastLocation.location.latitude
        val lastLocationLongitude = lastLocation.location.longitude
        if (latitude != null && longitude != null) {
            // distanceBetween writes the distance in meters into index 0 of this array.
            val results = FloatArray(1)
            Location.distanceBetween(
                lastLocationLatitude,
                lastLocationLongitude,
                latitude,
                longitude,
                results
            )
            val distanceMeters = results[0].toDouble()
            // For example, 850.6 m gives Meters(850) because toInt truncates, 12,340 m gives
            // Kilometers(12.34), and 10,000,000 m gives NotAvailable.
            return if (distanceMeters > 9_999_000) {
                DistanceEntity.NotAvailable
            } else if (distanceMeters < 1_000) {
                DistanceEntity.Meters(distanceMeters.toInt())
            } else {
                DistanceEntity.Kilometers(distanceMeters / 1000)
            }
        }
    }
    // Reached when the location is not Available or when either POI coordinate is null.
    return DistanceEntity.NotAvailable
}
