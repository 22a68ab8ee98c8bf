package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.torrilor.api.data.model.orders.requests.UpdateOrderDto

/**
 * Lists ongoing orders without arguments and updates one order by its id.
 */
interface RydOrderRepository {
    suspend fun getOngoingOrders(): Any
    suspend fun updateOrder(orderId: String, dto: UpdateOrderDto): Any
}
