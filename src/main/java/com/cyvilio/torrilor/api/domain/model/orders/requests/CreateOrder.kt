package com.cyvilio.torrilor.api.domain.model.orders.requests

/**
 * Odometer reading is in meters and may be null when unknown.
 */
data class CreateOrder(
    val thingId: String,
    val carOdometerInMeters: Long? = null,
    val poiId: String,
    val products: List<CreateOrderProduct>
)
