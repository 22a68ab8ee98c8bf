/*
 * Serializable price entry holding total and unit prices, quantity, unit, type and a string date
 * range.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DiscriminatedPriceDto(
    val totalPrice: PriceDto,
    val unitPrice: PriceDto,
    val unit: String,
    val type: String,
    val quantity: Double,
    val fromDate: String,
    val toDate: String,
)
