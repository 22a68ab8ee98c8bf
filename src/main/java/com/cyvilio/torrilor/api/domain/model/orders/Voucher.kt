/*
 * Describes a voucher by name and provider, with optional payment details and an optional related
 * product.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class Voucher(
    val name: String,
    val provider: String,
    val paymentAttributes: OrderProductPaymentAttributes?,
    val relatedProduct: String?,
)
