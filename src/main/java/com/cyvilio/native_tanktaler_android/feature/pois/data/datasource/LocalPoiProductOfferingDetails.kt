/*
 * Plug standard, power and power type, each kept as a nullable string.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPoiProductOfferingDetails(
    val plugTypeStandard: String? = null,
    val power: String? = null,
    val powerType: String? = null
)
