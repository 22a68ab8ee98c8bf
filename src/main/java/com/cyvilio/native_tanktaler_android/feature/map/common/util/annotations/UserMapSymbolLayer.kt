/*
 * Puts the user's location marker on the map, reusing the style's user-marker source and layer
 * when they are already there. The constructor needs a loaded style and registers the marker
 * image. MainMapMarkersManager keeps one instance, writes the current point into locationSource
 * and toggles locationLayer's visibility. It uses lastLocation to skip repeated points.
 */
package com.cyvilio.native_tanktaler_android.feature.map.common.util.annotations

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.getLayerAs
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSourceAs
import com.cyvilio.native_tanktaler_android.R

class UserMapSymbolLayer(style: Style, resources: Resources) {

    companion object {

        private const val USER_LOCATION_SYMBOL_IMAGE_ID = "user_marker_image_id"

    }

    /**
     * Null until the manager stores its first point, so that first point always counts as new.
     */
    var lastLocation: Point? = null

    val locationSource: GeoJsonSource

    val locationLayer: SymbolLayer

    init {
        val sourceId = "user_marker_source_id"
        val layerId = "user_marker_layer_id"

        val source = style.getSourceAs<GeoJsonSource>(sourceId)
        locationSource = when {
            source != null -> {
                // A reused source is emptied, so no old marker shows until the manager writes a
                // new point.
                source.featureCollection(FeatureCollection.fromFeatures(emptyList()))
                source
            }
            else -> GeoJsonSource.Builder(sourceId).build().also { style.addSource(it) }
        }

        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.map_marker_user_location, null)
        // The constructor throws if the drawable can't become a bitmap, and then no layer is
        // added.
        val bitmap = BitmapUtils.getBitmapFromDrawable(drawable) ?: throw IllegalStateException(
                "Unexpected null bitmap when trying to create a Bitmap from a valid " + "user location drawable")
        // The image is added again under the same id on every construction.
        style.addImage(USER_LOCATION_SYMBOL_IMAGE_ID, bitmap)

        val existingLayer = style.getLayerAs<SymbolLayer>(layerId)
        // The icon settings are applied to both a reused layer and a new one. Only a new layer is
        // added, so the style never gets the layer twice.
        locationLayer = (existingLayer ?: SymbolLayer(layerId, sourceId)).apply {
            iconImage(USER_LOCATION_SYMBOL_IMAGE_ID).iconAllowOverlap(true)

            if (existingLayer == null) style.addLayer(this)
        }
    }
}
