/*
 * Turns each polled ApiResult of ongoing EV orders into a TorriLorResult of OnGoingOrderState and
 * reports an analytics event when an order is present. It then forwards the result to the wrapped
 * downstream collector. OrderStateFlow creates a new instance for each collection, so one instance
 * serves exactly one downstream collector.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.ryd.analytics.sdk.events.OnGoingOrderReceivedEvent
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.torrilor.sdk.env_config.RydSharedDependencies
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.FlowCollector

class OrderStateCollector(
    private val collector: FlowCollector<TorriLorResult<OnGoingOrderState, NetworkError>>,
    private val useCase: GetLastOnGoingEVOrderUseCase,
) : FlowCollector<ApiResult<List<OnGoingEVOrder>, NetworkError>> {

    override suspend fun emit(value: ApiResult<List<OnGoingEVOrder>, NetworkError>) {
        // Unlike the other use cases, errors stay NetworkError here; a Failure's exception is
        // forwarded unchanged as the error value.
        val result: TorriLorResult<OnGoingOrderState, NetworkError> = when (value) {
            is ApiResult.Error -> {
                // The error is passed on as is, without NetworkErrorMapper; a missing one reads as
                // a 409.
                TorriLorResult.Error(value.error ?: NetworkError.HTTPError(409, "Error", Unit))
            }
            is ApiResult.Failure -> TorriLorResult.Error(
                value.exception
            )
            is ApiResult.Success -> TorriLorResult.Success(
                when (val order = value.data.firstOrNull()) {
                    // Only the first order in the list counts: an empty list gives
                    // NoOrderAvailable, and [a, b] gives OrderAvailable(a) with b ignored.
                    null -> OnGoingOrderState.NoOrderAvailable
                    else -> OnGoingOrderState.OrderAvailable(order)
                }
            )
        }
        
        // map api outcome to OnGoingOrderReceivedEvent
        when(result){
            is TorriLorResult.Success -> when (val state = result.data) {
                is OnGoingOrderState.OrderAvailable -> state.onGoingEVOrder.let {
                    // The event records the order's id, its POI id and the string form of its
                    // state; when no analytics tracker is set, the safe call skips tracking.
                    OnGoingOrderReceivedEvent(
                        it.id,
                        it.poiId,
                        it.onGoingEvOrderState.toString()
                    )
                }.also { RydSharedDependencies.analyticsTracker?.trackEvent(it) }

                OnGoingOrderState.NoOrderAvailable -> Unit
            }
            else -> Unit
        }
        
        // Emitted after tracking, so the event is recorded before the downstream collector
        // handles, and possibly suspends on, the result; errors and empty results are emitted
        // without any event.
        collector.emit(result)

    }
}
