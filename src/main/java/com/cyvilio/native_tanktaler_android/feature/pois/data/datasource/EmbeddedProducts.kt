/*
 * Wraps a LocalPoiProduct list as one LocalPoi field.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class EmbeddedProducts(
    val products: List<LocalPoiProduct>,
)
