package com.cyvilio.native_tanktaler_android.view.event_details.pages.trip_page.map.layers.model

import com.mapbox.geojson.Point

/**
 * One driver event pin: where it sits and the title and text of its info flyout.
 */
data class MapPin(
    val point: Point,
    val title: String,
    val text: String
)
