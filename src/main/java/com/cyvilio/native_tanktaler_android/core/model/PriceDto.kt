/*
 * Price as received, with its amount as a decimal string, its precision and its currency code.
 */
package com.cyvilio.native_tanktaler_android.core.model

data class PriceDto(
    val amount: String,
    val precision: Int,
    val currency: String
)
