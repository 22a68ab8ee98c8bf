package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

/**
 * One product entry of an order; fuelTypeId may be null, productId is required.
 */
@Serializable
data class CreateOrderProductDto(
    /**
     * Id of product related to POI
     */
    val productId: String,
    /**
     * Id of the selected fuel type, may be null
     */
    val fuelTypeId: String?
)
