/*
 * Input for a discount request: poiId, payment method id, order total and the products in it.
 */
package com.cyvilio.torrilor.api.domain.model.vouchers

import com.cyvilio.torrilor.api.domain.model.Price

data class CreateDiscount(
    val poiId: String,
    val paymentMethodId: String,
    val total: Price,
    val products: List<DiscountProduct>,
)
