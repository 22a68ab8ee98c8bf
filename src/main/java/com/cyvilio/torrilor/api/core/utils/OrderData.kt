/*
 * Stages of an order; every state except NotCreatedYet carries the OrderOverviewEntity for that
 * order.
 */
package com.cyvilio.torrilor.api.core.utils

import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity

sealed class OrderData {

    data object NotCreatedYet : OrderData()

    data class AuthorizingOrder(val order: OrderOverviewEntity) : OrderData()

    data class AuthorizedOrder(val order: OrderOverviewEntity) : OrderData()

    data class AcquiredOrder(val order: OrderOverviewEntity) : OrderData()

    data class CreatedOrder(val order: OrderOverviewEntity) : OrderData()
}
