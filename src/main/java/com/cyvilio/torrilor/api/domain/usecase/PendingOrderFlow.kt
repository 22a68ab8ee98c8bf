/*
 * Turns a flow of ApiResult orders into a flow of TorriLorResult values by wrapping the source and
 * routing each emission through PendingOrderFlowCollector. Nothing runs until collect is called,
 * and each collection starts its own collection of the source.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.common.model.NetworkError

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.core.utils.TorriLorError
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class PendingOrderFlow(
    private val source: Flow<ApiResult<Order, NetworkError>>
) : Flow<TorriLorResult<Order, TorriLorError>> {

    override suspend fun collect(collector: FlowCollector<TorriLorResult<Order, TorriLorError>>) {
        // Suspends until the source completes, forwarding every item after mapping.
        source.collect(PendingOrderFlowCollector(collector))
    }

}
