/*
 * Computes the distance in meters between a POI and the device by building two Android Location
 * objects and calling the platform's distanceTo.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import android.location.Location

class GetPoiCollectionWithCalculatedDistanceUseCase {
    companion object {
        /**
         * Longitude comes before latitude for both points, so callers must pass the coordinates in
         * that order.
         */
        @JvmStatic
        fun calculateDistance(poiLong: Double, poiLatit: Double, deviceLong: Double, deviceLatit: Double): Double {
            val poiLocation = Location("PoiLoc").also {
                it.longitude = poiLong
                it.latitude = poiLatit
            }
            val deviceLocation = Location("DeviceLoc").also {
                it.longitude = deviceLong
                it.latitude = deviceLatit
            }
            return poiLocation.distanceTo(deviceLocation).toDouble()
        }
    }
}
