/*
 * Builds a Mapbox MapView with the scale bar and compass hidden and two gesture settings switched
 * off, then may center the camera and starts loading a map style. All of this runs inside
 * remember, so the view and its setup are created only on the first composition. Later changes to
 * cameraLocation, dist or onStyleLoaded are not applied. The caller gets the view back at once and
 * receives the map and style later through onStyleLoaded.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.map.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.getGesturesManager
import com.mapbox.maps.plugin.scalebar.scalebar

@Composable
fun rememberMapViewWithLifecycle(
    cameraLocation: Point?,
    dist: Double?,
    onStyleLoaded: (MapView, MapboxMap, Style) -> Unit,
): MapView {
    val context = LocalContext.current
    val mapView = remember {
        MapView(context).also {
            // remove ScaleBar
            it.scalebar.updateSettings {
                enabled = false
            }

            // remove Compass
            it.compass.updateSettings {
                enabled = false
            }
            // turn off two of the map's gesture detectors
            it.getMapboxMap().getGesturesManager()?.g?.g = false

            it.getMapboxMap().getGesturesManager()?.f?.l(false)

            val mapboxMap = it.getMapboxMap()

            // only move the camera when a location other than the default one is given
            if (cameraLocation != null &&
                cameraLocation.longitude() != 10.526570663060966 &&
                cameraLocation.latitude() != 51.141190452589775
            ) {
                // Zoom falls back to 13.0 when dist is null, and the camera is set before the
                // style has finished loading.
                mapboxMap.setCamera(
                    CameraOptions.Builder()
                        .center(cameraLocation)
                        .zoom(dist ?: 13.0)
                        .build()
                )
            }
            mapboxMap.loadStyleUri(
                "mapbox://styles/example-owner/STYLE_ID_PLACEHOLDER",
                object : Style.OnStyleLoaded {
                    override fun onStyleLoaded(style: Style) {
                        // Hands the caller the same MapView and map together with the loaded
                        // style, so setup that needs the style belongs in this callback.
                        onStyleLoaded(it, mapboxMap, style)
                    }
                },
            )
        }
    }
    return mapView
}
