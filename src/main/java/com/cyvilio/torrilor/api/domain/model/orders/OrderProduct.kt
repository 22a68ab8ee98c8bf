/*
 * Describes an order's product; for automatic orders, Order checks its type against EV charge
 * before stale polling.
 */
package com.cyvilio.torrilor.api.domain.model.orders

import com.cyvilio.torrilor.api.domain.model.product.ProductType

data class OrderProduct(
    val id: String,
    val name: String,
    val type: ProductType,
    val attributes: OrderProductAttributes,
    val orderExtraData: OrderExtraData?,
    val itemType: ItemType?
)
