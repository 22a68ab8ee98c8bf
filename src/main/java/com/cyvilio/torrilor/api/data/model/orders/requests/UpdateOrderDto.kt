/*
 * Holds an order update with one optional completion flag, null by default.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class UpdateOrderDto(
        val isMarkedAsCompleted: Boolean? = null,
)
