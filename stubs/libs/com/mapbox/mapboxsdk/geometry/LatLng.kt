// Stand-in for Mapbox 9's LatLng, LatLngBounds and VisibleRegion (see com/mapbox/mapboxsdk/Mapbox.kt).
package com.mapbox.mapboxsdk.geometry

/**
 * Any latitude or longitude is accepted here, unlike Mapbox, whose LatLng throws
 * IllegalArgumentException for a NaN latitude or one outside -90..90.
 */
class LatLng(var latitude: Double, var longitude: Double)

class LatLngBounds(val latitudeNorth: Double, val longitudeEast: Double,
                   val latitudeSouth: Double, val longitudeWest: Double) {

    val center get() = LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2)

    fun contains(latLng: LatLng) = latLng.latitude in latitudeSouth..latitudeNorth &&
        latLng.longitude in longitudeWest..longitudeEast

    companion object {
        @JvmStatic
        fun from(north: Double, east: Double, south: Double, west: Double) = LatLngBounds(north, east, south, west)
    }

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(latLng: LatLng): Builder = apply { points.add(latLng) }

        fun build(): LatLngBounds {
            check(points.size >= 2) { "Cannot create a LatLngBounds from less than 2 points" }
            return LatLngBounds(points.maxOf { it.latitude }, points.maxOf { it.longitude },
                points.minOf { it.latitude }, points.minOf { it.longitude })
        }
    }
}

@Suppress("UNUSED_PARAMETER")
class VisibleRegion(farLeft: LatLng, farRight: LatLng, nearLeft: LatLng, nearRight: LatLng,
                    @JvmField val latLngBounds: LatLngBounds)
