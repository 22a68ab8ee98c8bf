package com.cyvilio.torrilor.api.domain.model.orders.requests

/**
 * Odometer reading is in meters and may be null when unknown. autoAcquire is the pump's mode:
 * true for an automatic (pre-pay) pump, false for a manual (post-pay) one.
 */
data class CreateOrder(
    val thingId: String,
    val carOdometerInMeters: Long? = null,
    val poiId: String,
    val products: List<CreateOrderProduct>,
    val autoAcquire: Boolean = true
)
