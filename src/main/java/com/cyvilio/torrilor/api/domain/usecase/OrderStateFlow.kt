/*
 * Wraps the raw polling flow so that collectors receive OnGoingOrderState results instead of raw
 * API results.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OrderStateFlow(
    private val source: Flow<ApiResult<List<OnGoingEVOrder>, NetworkError>>,
    private val useCase: GetLastOnGoingEVOrderUseCase,
) : Flow<TorriLorResult<OnGoingOrderState, NetworkError>> {
    override suspend fun collect(collector: FlowCollector<TorriLorResult<OnGoingOrderState, NetworkError>>) {
        // Each collection subscribes to source afresh with a new OrderStateCollector, mapping
        // items one for one and in order.
        source.collect(OrderStateCollector(collector, useCase))
    }
}
