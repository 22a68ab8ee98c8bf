/*
 * Draws a list of lines on a map style using one GeoJSON source and one line layer, both named
 * from the id given at construction. Each update rewrites the source's features. The source and
 * layer are created on the first call and reused after that. Each line's width and color are
 * stored as feature properties and read back by the layer's expressions.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LayoutPropertyValue
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PaintPropertyValue
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model.MapLine

class LinesLayer(private val layerId: String) {
    var lineLayer: LineLayer? = null

    fun update(style: Style, aboveLayerId: String?, lines: List<MapLine>) {
        // While the style is still loading, nothing is drawn, so the lines only appear if update
        // is called again once loading has finished.
        if (!style.isFullyLoaded) {
            return
        }

        val linesSourceId = "$layerId:line_source_id"

        val existingSource = style.getSource(linesSourceId) as? GeoJsonSource
        val source = existingSource ?: GeoJsonSource(linesSourceId).also { style.addSource(it) }

        source.setGeoJson(FeatureCollection.fromFeatures(lines.map { line ->
            Feature.fromGeometry(
                LineString.fromLngLats(line.points)
            ).apply {
                // These keys must match the Expression.get names used in the layer below; for
                // example, a color of 0x80FF8800 is masked to 0xFF8800 and written as "#FF8800".
                addNumberProperty("property_line_width", line.lineWidth)
                // Color as "#RRGGBB", alpha dropped
                addStringProperty("property_line_color", String.format("#%06X", line.color and 0xffffff))
            }
        }))

        val existingLayer = style.getLayer(layerId) as LineLayer?
        val layer = existingLayer ?: LineLayer(layerId, linesSourceId).apply {
            setProperties(
                LayoutPropertyValue("line-cap", "round"),
                LayoutPropertyValue("line-join", "round"),
                PaintPropertyValue("line-width", Expression.get("property_line_width")),
                PaintPropertyValue("line-color", Expression("to-color", Expression.get("property_line_color")))
            )

            when {
                aboveLayerId != null -> style.addLayerAbove(this, aboveLayerId)
                else -> style.addLayer(this)
            }
        }

        lineLayer = layer
    }
}
