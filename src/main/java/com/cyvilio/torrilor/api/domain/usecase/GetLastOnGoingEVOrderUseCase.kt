package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.network.base.workers.RydPollingApiWorker
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.torrilor.api.domain.repository.RydOrderRepository

class GetLastOnGoingEVOrderUseCase(
    private val orderRepository: RydOrderRepository,
) {

    /**
     * Needs no input: each poll fetches the whole list of ongoing orders from the repository.
     */
    private val pendingWorker: RydPollingApiWorker<List<OnGoingEVOrder>, GenericError> =
        RydPollingApiWorker {
            orderRepository.getOngoingOrders()
        }

}
