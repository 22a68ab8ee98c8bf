package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

/**
 * Request body for one order at one POI; no field has a default, and only carOdometerM may be
 * null.
 */
@Serializable
data class CreateOrderDto(
    /**
     * Id of the thing the order is created for
     */
    val thingId: String,
    /**
     * Id of POI where user wants to perform payment
     */
    val poiId: String,
    /**
     * List of product objects with its details
     */
    val products: List<CreateOrderProductDto>,
    val autoAcquire: Boolean,
    /**
     * Current odometer value of car
     */
    val carOdometerM: Long?
)
