/*
 * Builds a domain OrderStatus from an OrderStatusDto, parsing type and subtype through their
 * enums' fromString and copying the message unchanged.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.OrderStatusDto
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatus
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusSubtype
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusType

fun OrderStatusDto.toOrderStatus() = OrderStatus(
    type = OrderStatusType.fromString(type),
    subtype = OrderStatusSubtype.fromString(this.subtype),
    message = message,
)
