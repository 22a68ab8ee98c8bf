/*
 * One order state-history entry; the state goes through its own serializer, while createdAt stays
 * an unparsed string.
 */
package com.cyvilio.torrilor.api.data.model.orders

import com.cyvilio.torrilor.api.core.model.OrderHistoryState
import com.cyvilio.torrilor.api.core.model.OrderHistoryStateSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OrderStateHistoryItem(
    @Serializable(OrderHistoryStateSerializer::class)
    val state: OrderHistoryState,
    val createdAt: String,
)
