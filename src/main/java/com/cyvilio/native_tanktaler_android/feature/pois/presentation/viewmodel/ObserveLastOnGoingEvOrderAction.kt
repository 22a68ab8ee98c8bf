/*
 * Feeds a collector the ongoing EV order state. When the user may charge, it forwards the view
 * model's last ongoing order flow; otherwise it emits one success saying no order is available.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.torrilor.api.domain.usecase.OnGoingOrderState
import com.cyvilio.rydpaysdk.common.TorriLorResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

private class ObserveLastOnGoingEvOrderAction(
    private val viewModel: PoisMapViewModel,
) {
    suspend operator fun invoke(
        collector: FlowCollector<TorriLorResult<OnGoingOrderState, NetworkError>>,
        isUserAbleAndAllowedToCharge: Boolean,
    ) {
        // The source is chosen before any emission, so the order lookup is only invoked for users
        // allowed to charge.
        val internalFlow = if (isUserAbleAndAllowedToCharge) {
            viewModel.getLastOnGoingEvOrder.invoke()
        } else {
            flow<TorriLorResult<OnGoingOrderState, NetworkError>> {
                emit(TorriLorResult.Success(OnGoingOrderState.NoOrderAvailable))
            }
        }

        // emitAll suspends until the chosen flow completes, so this call does not return while the
        // order flow keeps emitting.
        collector.emitAll(internalFlow)
    }
}
