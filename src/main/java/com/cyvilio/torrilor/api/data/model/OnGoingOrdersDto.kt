/*
 * Decodes a JSON object whose orders array holds each ongoing order.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OnGoingOrdersDto(
    val orders: List<OnGoingOrderDto>
)
