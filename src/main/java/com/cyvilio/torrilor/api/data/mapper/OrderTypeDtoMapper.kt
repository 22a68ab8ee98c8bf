/*
 * Translates the API order type enum into the core one.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.core.model.OrderType
import com.cyvilio.torrilor.api.data.model.orders.OrderTypeDto

object OrderTypeDtoMapper {
    /**
     * The when has no else branch, so a new OrderTypeDto constant fails to compile until it is
     * mapped here.
     */
    fun transform(orderTypeDto: OrderTypeDto): OrderType = when (orderTypeDto) {
        OrderTypeDto.MANUAL -> OrderType.MANUAL
        OrderTypeDto.AUTOMATIC -> OrderType.AUTOMATIC
        OrderTypeDto.UNKNOWN -> OrderType.UNKNOWN
    }
}
