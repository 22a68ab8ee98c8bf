/*
 * Pairs an order product's optional payment details with its product-specific attributes.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class OrderProductAttributes(
    val paymentAttributes: OrderProductPaymentAttributes?,
    val productSpecificAttributes: ProductSpecificAttributes
)
