/*
 * One line on the trip map: an ARGB color, a stroke width and its ordered Mapbox points.
 */
package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model

import androidx.annotation.ColorInt

import com.mapbox.geojson.Point

data class MapLine(
    @ColorInt
    val color: Int,
    val lineWidth: Float,
    val points: List<Point>
)
