// Stand-in for Mapbox 9's MapView and MapboxMap (see com/mapbox/mapboxsdk/Mapbox.kt): a plain
// FrameLayout that draws nothing; its map holds one style that counts as loaded, and the camera.
package com.mapbox.mapboxsdk.maps

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.geometry.LatLng

interface TelemetryDefinition {
    fun onAppUserTurnstileEvent()
}

fun interface OnMapReadyCallback {
    fun onMapReady(mapboxMap: MapboxMap)
}

open class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val map = MapboxMap()
    private var destroyed = false

    /** Hands the map over once the main thread is free, as the SDK does after the map is created. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { if (!destroyed) callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onLowMemory() {}
    fun onDestroy() { destroyed = true }
}

class MapboxMap internal constructor() {

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng): Boolean
    }

    private val style = Style()

    val projection = Projection(this)
    val minZoomLevel = 0.0
    val maxZoomLevel = 25.5
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0.0)
        private set

    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) = onStyleLoaded.onStyleLoaded(style)

    fun moveCamera(update: CameraUpdate) {
        update.getCameraPosition(this)?.let { cameraPosition = it }
    }

    /** Nothing is rendered, so no feature is ever under a point. */
    fun queryRenderedFeatures(coordinates: PointF, vararg layerIds: String): List<Feature> = emptyList()
}

class Projection internal constructor(private val map: MapboxMap) {
    /** Nothing is drawn: every position maps to the view's origin. */
    fun toScreenLocation(location: LatLng) = PointF()

    /** Nothing is drawn: every point of the view shows the camera's target. */
    fun fromScreenLocation(point: PointF) = map.cameraPosition.target ?: LatLng(0.0, 0.0)
}
