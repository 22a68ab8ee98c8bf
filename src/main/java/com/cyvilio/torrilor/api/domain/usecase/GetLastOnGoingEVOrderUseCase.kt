/*
 * Exposes ongoing EV orders as a stream. A polling worker repeatedly asks RydOrderRepository for
 * them, and OrderStateFlow turns each list into an OnGoingOrderState result, reporting analytics
 * along the way.
 */
package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydPollingApiWorker
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.torrilor.api.domain.repository.RydOrderRepository
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.rydpaysdk.common.TorriLorResult
import com.cyvilio.torrilor.sdk.env_config.GlobalConfiguration
import kotlinx.coroutines.flow.Flow

class GetLastOnGoingEVOrderUseCase(
    private val orderRepository: RydOrderRepository,
) {

    /**
     * Takes no parameters, hence the Unit input; the same worker instance backs every flow
     * returned by invoke.
     */
    private val pendingWorker: RydPollingApiWorker<Unit, List<OnGoingEVOrder>, GenericError> =
        RydPollingApiWorker {
            orderRepository.getOngoingOrders()
        }

    /**
     * Polls at the SDK's polling interval; each result says whether an EV order is ongoing.
     */
    operator fun invoke(): Flow<TorriLorResult<OnGoingOrderState, NetworkError>> =
        OrderStateFlow(pendingWorker.execute(GlobalConfiguration.pollingConfig.interval, Unit), this)

}
