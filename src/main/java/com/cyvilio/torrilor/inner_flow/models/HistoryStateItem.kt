/*
 * Pairs a possibly null order with the latest order flow data.
 */
package com.cyvilio.torrilor.inner_flow.models

import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.manager.OrderFlowData

data class HistoryStateItem(
    val order: Order?,
    val mostRecentOrderFlowData: OrderFlowData,
)
