/*
 * Status attributes that PoiProduct pairs with a facility.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class ProductAttributes(
    val status: ProductAttributesStatus,
    val automaticFlow: Boolean
)
