/*
 * Models one order with its products, vouchers, loyalty items, price totals and state history.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.data.model.OrderStatusDto
import com.cyvilio.torrilor.api.data.model.PriceDto
import kotlinx.serialization.Serializable

/**
 * OrderDtoSerializer does the JSON mapping instead of generated code; optional lists and totals
 * default to null, while error is nullable but must be passed.
 */
@Serializable(with = OrderDtoSerializer::class)
data class OrderDto(
    val id: String,
    val thingId: String,
    val type: OrderTypeDto,
    val state: OrderState,
    val products: List<OrderProductDto>? = null,
    val vouchers: List<VoucherDto>? = null,
    val stateHistory: List<OrderStateHistoryItem>,
    val error: OrderErrorDto?,
    val userInteraction: InteractionDto? = null,
    val loyaltyItems: List<LoyaltyDto>? = null,
    val totalDiscounts: PriceDto? = null,
    val totalBeforeDiscounts: PriceDto? = null,
    val totalAfterDiscounts: PriceDto? = null,
    val status: OrderStatusDto,
)
