/*
 * Creates an order through the repository and reduces the outcome to either the created Order or
 * an OrderCreationFailed error. The worker's block maps the CreateOrder to a DTO and calls the
 * repository. execute passes the caller's nullable onError to the worker as its onRetry callback.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.data.mapper.CreateOrderDtoMapper
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.CreateOrder
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper
import com.cyvilio.rydpaysdk.common.TorriLorResult

class CreateOrderUseCase(
    private val orderRepository: OrderRepository
) {
    /**
     * The worker is built once per instance, and each run of the block maps the same CreateOrder
     * again.
     */
    private val createOrderWorker = RydApiRetryWorker { order: CreateOrder ->
        val dto = CreateOrderDtoMapper.transform(order)
        return@RydApiRetryWorker orderRepository.createOrder(dto)
    }

    suspend fun execute(createOrder: CreateOrder, onError: (suspend (NetworkError) -> Unit)?): TorriLorResult<Order, TorriLorError> {
        // The caller's onError hears each failure the worker retries.
        return when (val createResult = createOrderWorker.execute(params = createOrder, onRetry = onError)) {
            is ApiResult.Success -> TorriLorResult.Success(createResult.data)
            else -> {
                val entity = (createResult as? ApiResult.Success)?.data?.let {
                    OrderOverviewEntityMapper.toOrderOverviewEntity(it)
                }
                // Error and Failure are not told apart here. Neither the network error nor the
                // exception reaches the returned result; only OrderCreationFailed does.
                TorriLorResult.Error(TorriLorError.OrderCreationFailed(entity))
            }
        }
    }

}
