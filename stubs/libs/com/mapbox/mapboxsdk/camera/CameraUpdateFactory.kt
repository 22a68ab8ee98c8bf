// Stand-in for Mapbox 9's camera classes (see com/mapbox/mapboxsdk/Mapbox.kt). Without a rendered
// view, bounds move the camera to their centre and keep the zoom.
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapboxMap

class CameraPosition(@JvmField val target: LatLng?, @JvmField val zoom: Double)

fun interface CameraUpdate {
    fun getCameraPosition(mapboxMap: MapboxMap): CameraPosition?
}

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { CameraPosition(latLng, it.cameraPosition.zoom) }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double) = CameraUpdate { CameraPosition(latLng, zoom) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) =
        CameraUpdate { CameraPosition(bounds.center, it.cameraPosition.zoom) }

    @JvmStatic
    fun zoomTo(zoom: Double) = CameraUpdate { CameraPosition(it.cameraPosition.target, zoom) }
}
