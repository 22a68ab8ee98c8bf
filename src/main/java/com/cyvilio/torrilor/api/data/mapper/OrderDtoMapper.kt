/*
 * Builds the domain Order from an OrderDto, handing each nested DTO to its own mapper and leaving
 * nullable parts null. Only one product is kept, chosen by type priority, and the state falls back
 * to the state history when it is missing.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.core.model.OrderHistoryState
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.model.toOrderState
import com.cyvilio.torrilor.api.data.model.orders.OrderDto
import com.cyvilio.torrilor.api.data.model.orders.OrderProductDto
import com.cyvilio.torrilor.api.data.model.products.ProductTypeDto
import com.cyvilio.torrilor.api.domain.model.orders.Order

object OrderDtoMapper {
    /**
     * Tries car wash, then gas pump, then EV charge, each time taking the first match, so for
     * [GAS_PUMP, CAR_WASH] the car wash entry wins. A null list, or one with none of these types,
     * gives null.
     */
    private fun productDtoByPriorityOrNull(products: List<OrderProductDto>?): OrderProductDto? {
        if (products == null) {
            return null
        }

        return products.find { it.type == ProductTypeDto.CAR_WASH }
            ?: products.find { it.type == ProductTypeDto.GAS_PUMP }
            ?: products.find { it.type == ProductTypeDto.EV_CHARGE }
    }

    /**
     * Keeps state unless it is null or UNKNOWN; otherwise converts the newest non-UNKNOWN history
     * entry, scanning from the end. With state null and history [A, UNKNOWN], A is used, and with
     * nothing known the result is UNKNOWN.
     */
    private fun OrderDto.lastKnownOrderState(): OrderState = state
            ?.takeIf { it != OrderState.UNKNOWN }
            ?: stateHistory.findLast { it.state != OrderHistoryState.UNKNOWN }
                ?.state
                ?.toOrderState()
            ?: OrderState.UNKNOWN

    fun transform(orderDto: OrderDto): Order = Order(
        id = orderDto.id,
        type = OrderTypeDtoMapper.transform(orderDto.type),
        state = orderDto.lastKnownOrderState(),
        stateHistory = orderDto.stateHistory,
        product = productDtoByPriorityOrNull(orderDto.products)
            ?.let { OrderProductDtoMapper.transform(it) },
        vouchers = orderDto
            .vouchers
            ?.map { VoucherDtoMapper.transform(it) },
        error = orderDto
            .error
            ?.let { OrderErrorDtoMapper.transform(it) },
        userInteraction = orderDto
            .userInteraction
            ?.let { UserInteractionDtoMapper.transform(it) },
        loyaltyItems = orderDto
            .loyaltyItems
            ?.map { LoyaltyDtoMapper.transform(it) },
        totalDiscounts = orderDto
            .totalDiscounts
            ?.let { PriceDtoMapper.transform(it) },
        totalBeforeDiscounts = orderDto
            .totalBeforeDiscounts
            ?.let { PriceDtoMapper.transform(it) },
        totalAfterDiscounts = orderDto
            .totalAfterDiscounts
            ?.let { PriceDtoMapper.transform(it) },
        thingId = orderDto.thingId,
        orderStatus = orderDto.status.toOrderStatus(),
    )
}
