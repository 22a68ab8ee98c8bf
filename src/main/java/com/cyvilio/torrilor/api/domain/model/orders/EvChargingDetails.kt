package com.cyvilio.torrilor.api.domain.model.orders

import com.cyvilio.torrilor.api.domain.model.Price

/**
 * Charging time is held in whole seconds, so 90 minutes is stored as 5400.
 */
data class EvChargingDetails(
    // Duration of the charge event in seconds
    val timeChargedInSeconds: Long,

    // How much the customer paid
    val amountPaid: Price,

    val type: String,

    val unit: String,
)
