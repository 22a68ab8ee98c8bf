/*
 * Fetches one order by ID from OrderRepository through an API worker and returns the Order on
 * success, or a TorriLorError otherwise.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.network.base.workers.RydApiWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult

class GetOrderUseCase(
    private val orderRepository: OrderRepository
) {

    /**
     * Created once and reused; each execute call passes the order ID straight to
     * orderRepository.getOrder.
     */
    private val getOrderApiWorker: RydApiWorker<String, Order, GenericError> =
        RydApiWorker { orderId -> orderRepository.getOrder(orderId) }

    /**
     * Both transport failures and API errors come back as TorriLorError through NetworkErrorMapper.
     */
    suspend fun execute(orderId: String): TorriLorResult<Order, TorriLorError> {
        // Example: an ApiResult.Error whose error is null is treated as HTTPError(409, "Error",
        // Unit) before mapping, so this branch never yields a missing error.
        return getOrderApiWorker.execute(orderId).let { result ->
            when (result) {
                is ApiResult.Success -> TorriLorResult.Success(result.data)
                is ApiResult.Failure -> TorriLorResult.Error(
                    NetworkErrorMapper.mapNetworkError(result.exception)
                )

                is ApiResult.Error -> TorriLorResult.Error(
                    NetworkErrorMapper.mapNetworkError(
                        (result.error ?: NetworkError.HTTPError(
                            409,
                            "Error",
                            Unit
                        ))
                    )
                )
            }
        }
    }
}
