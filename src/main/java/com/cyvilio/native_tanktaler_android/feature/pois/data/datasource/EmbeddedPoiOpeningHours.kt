/*
 * Wraps a LocalPoiOpeningHour list so LocalPoi holds it as one field.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class EmbeddedPoiOpeningHours(
    val openingHours: List<LocalPoiOpeningHour>,
)
