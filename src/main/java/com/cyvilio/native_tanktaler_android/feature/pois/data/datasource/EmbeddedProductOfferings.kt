/*
 * Wraps a LocalPoiProductOfferings list as one LocalPoi field.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class EmbeddedProductOfferings(
    val productOfferings: List<LocalPoiProductOfferings>,
)
