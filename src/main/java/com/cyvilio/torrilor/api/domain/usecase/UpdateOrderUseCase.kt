/*
 * Marks an order as completed through RydOrderRepository by running the update in a
 * RydApiRetryWorker and converting its ApiResult into a TorriLorResult. The worker is created once
 * per use case. Each invoke hands its UpdateOrderParams to that worker and suspends until a single
 * result comes back. Success keeps the Unit payload, while Error and Failure both go through
 * NetworkErrorMapper.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.data.model.orders.requests.UpdateOrderDto
import com.cyvilio.torrilor.api.domain.repository.RydOrderRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult

public class UpdateOrderUseCase(
    private val orderRepository: RydOrderRepository
) {

    private val updateWorker = RydApiRetryWorker<UpdateOrderParams, Unit, GenericError> { param ->
        val dto = UpdateOrderDto(isMarkedAsCompleted = true)
        orderRepository.updateOrder(param.orderId, dto)
    }

    /**
     * Maps the worker's ApiResult to TorriLorResult the same way PendingOrderFlowCollector does; a
     * failed update comes back as an Error value.
     */
    public suspend operator fun invoke(params: UpdateOrderParams): TorriLorResult<Unit, TorriLorError> {
        val result = updateWorker.execute(params = params)
        return when (result) {
            is ApiResult.Success -> {
                TorriLorResult.Success(result.data)
            }
            is ApiResult.Error -> {
                // An error response without details is treated as a conflict
                val error = result.error ?: NetworkError.HTTPError(409, "Error", Unit)
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(error))
            }
            is ApiResult.Failure -> {
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(result.exception))
            }
        }
    }

}
