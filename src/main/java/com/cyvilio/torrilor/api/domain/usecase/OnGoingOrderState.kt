package com.cyvilio.torrilor.api.domain.usecase

import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder

/**
 * State model for ongoing EV orders.
 */
sealed class OnGoingOrderState {
    data class OrderAvailable(val onGoingEVOrder: OnGoingEVOrder): OnGoingOrderState()
    /**
     * Carries no order and, being a data object, has a single instance.
     */
    data object NoOrderAvailable: OnGoingOrderState()
}
