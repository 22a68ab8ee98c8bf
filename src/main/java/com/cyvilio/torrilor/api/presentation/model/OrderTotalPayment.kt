/*
 * Models an order total as either an available price or NotAvailable, so exhaustive when
 * expressions must handle both.
 */
package com.cyvilio.torrilor.api.presentation.model

sealed class OrderTotalPayment {
    data class Available(val priceEntity: PriceEntity) : OrderTotalPayment()
    data object NotAvailable : OrderTotalPayment()
}
