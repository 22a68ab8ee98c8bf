/*
 * Holds one ongoing order decoded by kotlinx.serialization, with its state, state history, status
 * and product types.
 */
package com.cyvilio.torrilor.api.data.model

import com.cyvilio.torrilor.api.data.model.orders.OrderStateHistoryItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys uuid and products decode into id and types.
 */
@Serializable
data class OnGoingOrderDto(
    val poiId: String,
    @SerialName("uuid")
    val id: String,
    val state: String,
    val stateHistory: List<OrderStateHistoryItem>,
    val status: OrderStatusDto,
    @SerialName("products")
    val types: List<OnGoingProductTypeDto>,
)
