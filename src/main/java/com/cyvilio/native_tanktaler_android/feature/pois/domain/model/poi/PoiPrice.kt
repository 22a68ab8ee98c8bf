/*
 * One price entry with marketing, internal and title strings and a Price; all required.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class PoiPrice(
    val marketingName: String,
    val internalName: String,
    val priceTitle: String,
    val price: Price,
)
