/*
 * Reduces order DTOs to ongoing EV-charging orders. The status type decides whether an order is
 * kept, and its subtype picks the state. Input order is preserved, and rejected orders are left
 * out rather than added as null.
 */
package com.cyvilio.torrilor.api.data.mapper

import com.cyvilio.torrilor.api.domain.model.OnGoingEVOrder
import com.cyvilio.torrilor.api.domain.model.OnGoingEvOrderState
import com.cyvilio.torrilor.api.data.model.OnGoingOrderDto
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusSubtype
import com.cyvilio.torrilor.api.domain.model.orders.OrderStatusType

fun List<OnGoingOrderDto>.toOnGoingEvOrders() = buildList<OnGoingEVOrder> {
    for (order in this@toOnGoingEvOrders) {
        val status = order.status.toOrderStatus()
        // Only the newest history entry counts. Its createdAt becomes the charging start date, or
        // an empty string when the history is empty.
        val processingHistory = order.stateHistory.lastOrNull()
        // Only the first type entry is checked, so an order with no types counts as non-EV.
        val isEvProduct = order.types.firstOrNull()?.type == "EV_CHARGE"

        // Only EV orders that are neither finished nor in an unknown state are ongoing
        val evOrder = when {
            isEvProduct &&
                status.type != OrderStatusType.FAILURE &&
                status.type != OrderStatusType.SUCCESS &&
                status.type != OrderStatusType.UNKNOWN -> {
                OnGoingEVOrder(
                    poiId = order.poiId,
                    id = order.id,
                    onGoingEvOrderState = when (status.subtype) {
                        OrderStatusSubtype.PROCESSING_PRODUCT_SUPPLY -> OnGoingEvOrderState.OnGoing(
                            dateOfStartCharging = processingHistory?.createdAt.orEmpty()
                        )
                        OrderStatusSubtype.PROCESSING_PRODUCT_UNKNOWN_STATUS -> OnGoingEvOrderState.Problem
                        else -> OnGoingEvOrderState.Creating
                    }
                )
            }
            else -> null
        }

        evOrder?.let(::add)
    }
}
