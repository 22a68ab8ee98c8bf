/*
 * Product record tying an id and name to a facility and attributes, all required.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPoiProduct(
    val id: String,
    val name: String,
    val facility: LocalFacility,
    val attributes: LocalProductAttributes
)
