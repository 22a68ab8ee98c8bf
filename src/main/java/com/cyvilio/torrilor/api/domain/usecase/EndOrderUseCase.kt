/*
 * Ends an order by ID through OrderRepository, sending the call through a retry worker and turning
 * the worker's ApiResult into a TorriLorResult. On success the result carries Unit. Thrown
 * failures and API errors both become a TorriLorError through NetworkErrorMapper.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.network.base.workers.RydApiRetryWorker
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.repository.OrderRepository
import com.cyvilio.rydpaysdk.common.TorriLorResult

class EndOrderUseCase(
    private val orderRepository: OrderRepository
) {

    /**
     * Built once per use case and reused by every invoke call; the lambda receives the order ID
     * that is passed as params.
     */
    private val endOrderWorker: RydApiRetryWorker<String, Unit, GenericError> =
        RydApiRetryWorker { orderId -> orderRepository.endOrder(orderId) }

    suspend operator fun invoke(orderId: String): TorriLorResult<Unit, TorriLorError> {
        // The 10000 ms base delay goes to the retry worker, which decides how retries are spaced.
        // A null error in ApiResult.Error is replaced by HTTPError(409, "Error", Unit) before
        // mapping.
        return endOrderWorker.execute(params = orderId, baseDelayMillis = 10000L).let { result ->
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
