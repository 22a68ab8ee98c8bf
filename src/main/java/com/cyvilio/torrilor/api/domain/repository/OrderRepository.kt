/*
 * Suspend calls to create an order from a CreateOrderDto, and to fetch, authorize or end an order
 * by its id. Each returns an ApiResult whose error type is GenericError; ending yields Unit on
 * success.
 */
package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.data.model.orders.requests.AuthorizeOrderDto
import com.cyvilio.torrilor.api.data.model.orders.requests.CreateOrderDto
import com.cyvilio.torrilor.api.domain.model.orders.Order

interface OrderRepository {
    suspend fun createOrder(dto: CreateOrderDto): ApiResult<Order, GenericError>
    suspend fun getOrder(orderId: String): ApiResult<Order, GenericError>
    suspend fun authorizeOrder(orderId: String, authorizeOrderDto: AuthorizeOrderDto): ApiResult<Order, GenericError>
    suspend fun endOrder(orderId: String): ApiResult<Unit, GenericError>
}
