/*
 * Price kept as text with its precision, currency and optional receipt timestamp.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

data class LocalPrice(
    val amount: String,
    val precision: Int,
    val currency: String,
    val lastPriceReceivedTimestamp: String? = null
)
