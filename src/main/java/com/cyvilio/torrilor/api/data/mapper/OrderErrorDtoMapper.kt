/*
 * Copies the error code and message of an OrderErrorDto one to one into the domain OrderError,
 * with no checks.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.data.model.orders.OrderErrorDto
import com.cyvilio.torrilor.api.domain.model.orders.OrderError

object OrderErrorDtoMapper {
    fun transform(orderErrorDto: OrderErrorDto): OrderError = OrderError(
        errorCode = orderErrorDto.errorCode,
        message = orderErrorDto.message
    )
}
