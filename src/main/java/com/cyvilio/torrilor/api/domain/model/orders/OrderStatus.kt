/*
 * Combines a coarse status type, a finer subtype and a message for an order.
 */
package com.cyvilio.torrilor.api.domain.model.orders

data class OrderStatus(
    val type: OrderStatusType,
    val subtype: OrderStatusSubtype,
    val message: String
)
