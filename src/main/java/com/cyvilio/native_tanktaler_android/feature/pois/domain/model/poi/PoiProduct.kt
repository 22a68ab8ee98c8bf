package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

/**
 * Product entry that pairs a facility with its status attributes.
 */
data class PoiProduct(
    val id: String,
    val name: String,
    val facility: Facility,
    val attributes: ProductAttributes,
)
