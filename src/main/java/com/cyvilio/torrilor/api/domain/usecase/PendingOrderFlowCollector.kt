/*
 * Sits between an ApiResult source and a TorriLorResult collector, turning each received value
 * into exactly one downstream emission, in the same order. Success passes the order through
 * unchanged, while Error and Failure both become TorriLorResult.Error via NetworkErrorMapper, so
 * failures reach the collector as values.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.NetworkErrorMapper
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.FlowCollector

public class PendingOrderFlowCollector(
    private val collector: FlowCollector<TorriLorResult<Order, TorriLorError>>
) : FlowCollector<ApiResult<Order, NetworkError>> {

    override suspend fun emit(value: ApiResult<Order, NetworkError>) {
        val result: TorriLorResult<Order, TorriLorError> = when (value) {
            is ApiResult.Success -> {
                TorriLorResult.Success(value.data)
            }
            is ApiResult.Error -> {
                // An error response without details is treated as a conflict
                val error = value.error ?: NetworkError.HTTPError(409, "Error", Unit)
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(error))
            }
            is ApiResult.Failure -> {
                // Failure carries an exception rather than a NetworkError, yet goes through the
                // same mapper.
                TorriLorResult.Error(NetworkErrorMapper.mapNetworkError(value.exception))
            }
        }
        collector.emit(result)
    }

}
