/*
 * Acquires an order by id through the repository on an ApiWorker and turns the result into either
 * success or a TorriLorError. The returned order's state decides the outcome: ACQUIRED and
 * ACCEPTED succeed, REJECTED becomes OrderRejectedError, and any other state becomes an
 * OrderFailedError carrying an overview of that order. Transport errors go through
 * NetworkErrorMapper instead.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.ApiWorker
import com.cyvilio.torrilor.api.core.model.OrderState
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.torrilor.api.presentation.mapper.OrderOverviewEntityMapper

class AcquireOrderUseCase(private val orderRepository: OrderRepository) {

    /**
     * Built once per use case instance and reused for every call, with the order id as its
     * request.
     */
    private val acquireOrderWorker = ApiWorker<Order, String>(
        executable = { orderId ->
            orderRepository.acquireOrder(orderId)
        }
    )

    fun execute(
        orderId: String,
        onSuccess: (Order) -> Unit,
        onError: (TorriLorError) -> Unit
    ) {
        acquireOrderWorker.execute(
            onSuccess = { order ->
                when(order.state) {
                    OrderState.ACQUIRED,
                    OrderState.ACCEPTED -> onSuccess(order)
                    OrderState.REJECTED -> onError(TorriLorError.OrderRejectedError)
                    else -> {
                        // The unexpected order is still mapped into the error so the caller can
                        // see what came back.
                        onError(TorriLorError.OrderFailedError(-1, "Unexpected order state: ${order.state} when acquiring", OrderOverviewEntityMapper.map(order, false)))
                    }
                }
            },
            onError = { error ->
                onError(NetworkErrorMapper.map(error))
            },
            request = orderId
        )
    }
}
