/*
 * Serializable request body for creating a discount, holding poiId, paymentMethodId, the total
 * price and the list of discount products.
 */
package com.cyvilio.torrilor.api.data.model.vouchers.requests

import com.cyvilio.torrilor.api.data.model.PriceDto
import com.cyvilio.torrilor.api.data.model.vouchers.DiscountProductDto
import kotlinx.serialization.Serializable

@Serializable
data class CreateDiscountDto(
    val poiId: String,
    val paymentMethodId: String,
    val total: PriceDto,
    val products: List<DiscountProductDto>
)
