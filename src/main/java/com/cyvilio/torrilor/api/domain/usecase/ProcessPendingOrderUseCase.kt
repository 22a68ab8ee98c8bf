/*
 * Provides a stream of results for one order. A RydPollingApiWorker fetches the order by id from
 * OrderRepository, and PendingOrderFlow wraps the worker's output so every result arrives as a
 * TorriLorResult.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydPollingApiWorker
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.Flow

public class ProcessPendingOrderUseCase(
    private val orderRepository: OrderRepository
) {

    /**
     * Created once per use case instance and shared by every execute call; the lambda looks the
     * order up through orderRepository.getOrder.
     */
    private val pendingWorker = RydPollingApiWorker<String, Order, GenericError> { orderId ->
        orderRepository.getOrder(orderId)
    }

    /**
     * Each worker result is mapped to TorriLorResult, with errors emitted as values.
     */
    public fun execute(interval: Long, orderId: String): Flow<TorriLorResult<Order, TorriLorError>> {
        return PendingOrderFlow(pendingWorker.execute(interval, orderId))
    }

}
