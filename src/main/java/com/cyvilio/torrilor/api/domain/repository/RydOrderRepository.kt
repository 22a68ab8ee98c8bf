/*
 * Suspend calls to list ongoing EV orders and to update one order by id from an UpdateOrderDto.
 * Both return an ApiResult with GenericError as the error type.
 */
package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.data.model.orders.requests.UpdateOrderDto
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder

interface RydOrderRepository {
    suspend fun getOngoingOrders(): ApiResult<List<OnGoingEVOrder>, GenericError>
    suspend fun updateOrder(orderId: String, updateOrderDto: UpdateOrderDto): ApiResult<Unit, GenericError>
}
