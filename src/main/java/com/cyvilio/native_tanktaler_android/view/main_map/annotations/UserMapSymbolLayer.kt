/*
 * Sets up the user-location marker on a style when the class is constructed. It obtains a GeoJSON
 * source under a fixed id, converts the marker drawable to a bitmap and obtains a symbol layer
 * bound to that source id and image id. A source or layer returned for those ids is reused, and
 * only otherwise is a new one created.
 */
package com.cyvilio.native_tanktaler_android.view.main_map.annotations

import android.content.res.Resources
import android.graphics.Bitmap
import com.google.android.gms.common.util.PlatformVersion
import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.ryd.utils.RydLog

internal class UserMapSymbolLayer(
    private val mapStyle: Style,
    resources: Resources,
) {

    private val userMarkerSource: GeoJsonSource = run {
        // The cast is to a nullable type, so a null result takes the else branch. A non-null
        // object of another type throws ClassCastException.
        val existingSource = mapStyle.j("user_marker_source_id") as GeoJsonSource?
        if (existingSource != null) {
            // Reuse the source already in the style, cleared of its features
            existingSource.b(FeatureCollection.fromFeatures(emptyList()))
            existingSource
        } else
            GeoJsonSource("user_marker_source_id").also(mapStyle::e)
    }

    var userLocation: LatLng? = null

    /**
     * Property initializers run in declaration order, so userMarkerSource is already set up before
     * this runs. The layer's image id must match the id used in createAndAddLayer.
     */
    val userMarkerLayer: SymbolLayer = run {
        val bitmap: Bitmap? = PlatformVersion.M(
            resources.getDrawable(
                R.drawable.map_marker_user_location,
                null
            )
        )
        // A null bitmap is only logged. Construction goes on, and the layer still names
        // user_marker_image_id, which then gets no bitmap from this code.
        if (bitmap == null) {
            RydLog.logInfo("Could not create fallback icon! This is a bug.")
        } else {
            mapStyle.a("user_marker_image_id", bitmap, false)
        }
        mapStyle.l("getLayerAs")
        (mapStyle.a.v("user_marker_layer_id") as SymbolLayer?) ?: createAndAddLayer()
    }

    /**
     * Binds the new layer to the same source id as userMarkerSource and to the marker image id,
     * then passes it to the style's c call.
     */
    private fun createAndAddLayer(): SymbolLayer =
        SymbolLayer("user_marker_layer_id", "user_marker_source_id")
            .b(
                PlatformVersion.h0("user_marker_image_id"),
                PlatformVersion.e0(true)
            )
            .also(mapStyle::c)
}
