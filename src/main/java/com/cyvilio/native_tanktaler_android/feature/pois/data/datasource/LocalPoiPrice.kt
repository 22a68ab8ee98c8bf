/*
 * Labelled price entry with four required identifying strings and an optional LocalPrice.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPoiPrice(
    val priceId: String,
    val marketingName: String,
    val internalName: String,
    val priceTitle: String,
    val price: LocalPrice? = null
)
