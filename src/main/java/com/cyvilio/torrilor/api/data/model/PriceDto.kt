/*
 * Serializable price record holding amount text, precision and currency.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PriceDto(
    val amount: String,
    val precision: Int,
    val currency: String,
)
