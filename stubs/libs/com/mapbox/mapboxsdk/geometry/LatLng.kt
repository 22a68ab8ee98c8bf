// Stand-in for Mapbox 9's LatLng and LatLngBounds (see com/mapbox/mapboxsdk/Mapbox.kt).
package com.mapbox.mapboxsdk.geometry

class LatLng(var latitude: Double, var longitude: Double)

class LatLngBounds(val latitudeNorth: Double, val longitudeEast: Double,
                   val latitudeSouth: Double, val longitudeWest: Double) {

    val center get() = LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2)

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
