/*
 * Pairs a product id with a fuel type id that may be null.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

data class CreateOrderProduct(
    val productId: String,
    val fuelTypeId: String?
)
