/*
 * Holds the payment details of one order product or voucher: prices, tax class, quantity and unit.
 */
package com.cyvilio.torrilor.api.domain.model.orders

import com.cyvilio.torrilor.api.domain.model.Price

data class OrderProductPaymentAttributes(
    val description: String,
    val taxClass: Double,
    val unitPrice: Price,
    val netPrice: Price,
    val totalPrice: Price,
    val quantity: Double,
    val unit: String
)
