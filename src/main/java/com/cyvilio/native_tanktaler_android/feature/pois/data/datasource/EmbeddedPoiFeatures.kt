/*
 * Wraps a LocalPoiFeature list so LocalPoi holds it as one field.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class EmbeddedPoiFeatures(
    val features: List<LocalPoiFeature>,
)
