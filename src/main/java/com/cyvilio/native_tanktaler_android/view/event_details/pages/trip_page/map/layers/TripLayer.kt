/*
 * Holds the state for drawing a trip: a GeoJSON source, a symbol layer and features set from
 * outside, a LinesLayer with a fixed id, and a line width taken from resources.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers

import android.content.Context
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.R

class TripLayer(val context: Context) {
    var source: GeoJsonSource? = null
    var symbolLayer: SymbolLayer? = null
    var features: List<Feature> = emptyList()
    val linesLayer = LinesLayer("trip_line_and_points:trip_line_layer_id")

    /**
     * The dimension is read from resources on first access, not at construction.
     */
    val lineWidth by lazy {
        context.resources.getDimension(R.dimen.map_route_line_width_core)
    }

    val layerId = "trip_line_and_points:layer_id"
}
