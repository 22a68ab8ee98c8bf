package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.torrilor.api.data.model.orders.requests.AuthorizeOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto

/**
 * All results are typed Any, so callers must check or cast what they receive.
 */
interface OrderRepository {
    suspend fun createOrder(dto: CreateOrderDto): Any
    suspend fun getOrder(orderId: String): Any
    suspend fun authorizeOrder(orderId: String, dto: AuthorizeOrderDto): Any
    suspend fun endOrder(orderId: String): Any
}
