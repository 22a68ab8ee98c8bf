/*
 * Serializable price record keeping the amount as text, alongside an integer precision, a currency
 * string and a real-time flag.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RealTimePriceDto(
    val isRealTimePrice: Boolean,
    val amount: String,
    val precision: Int,
    val currency: String,
)
