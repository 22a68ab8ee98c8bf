/*
 * Ties an EV order id to its point and current state.
 */
package com.cyvilio.torrilor.api.domain.model

data class OnGoingEVOrder(
    val poiId: String,
    val id: String,
    val onGoingEvOrderState: OnGoingEvOrderState
)
