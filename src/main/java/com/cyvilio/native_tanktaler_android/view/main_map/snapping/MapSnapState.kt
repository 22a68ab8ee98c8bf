package com.cyvilio.native_tanktaler_android.view.main_map.snapping

import com.mapbox.mapboxsdk.geometry.LatLng

sealed class MapSnapState {

    /** Before the first snap */
    object Initial : MapSnapState()

    /**
     * Car updates leave the camera alone here; updateSnapState snaps to the car again.
     */
    object Free : MapSnapState()

    /**
     * @param zoomLevel The zoom level to snap to.
     */
    data class SnapToCar(val latLng: LatLng, val zoomLevel: Double) : MapSnapState()
}
