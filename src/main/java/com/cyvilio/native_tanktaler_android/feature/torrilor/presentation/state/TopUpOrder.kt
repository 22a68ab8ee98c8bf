/*
 * Models whether the top-up order exists yet. Only OrderCreated carries the order overview, so
 * getOrderId yields its id, or null before creation.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import com.cyvilio.torrilor.api.presentation.model.OrderOverviewEntity

sealed class TopUpOrder {
    data object NotCreatedYet : TopUpOrder()
    data class OrderCreated(val orderOverviewEntity: OrderOverviewEntity) : TopUpOrder()

    fun getOrderId() = when (this) {
        is OrderCreated -> orderOverviewEntity
        NotCreatedYet -> null
    }?.id
}
