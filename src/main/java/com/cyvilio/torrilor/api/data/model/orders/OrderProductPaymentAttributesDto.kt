/*
 * Serializable payment breakdown for an order product, pairing price amounts with quantity, unit
 * and tax class.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

@Serializable
data class OrderProductPaymentAttributesDto(
    val description: String,
    val taxClass: Double,
    val unitPrice: PriceDto,
    val netPrice: PriceDto,
    val totalPrice: PriceDto,
    val quantity: Double,
    val unit: String,
)
