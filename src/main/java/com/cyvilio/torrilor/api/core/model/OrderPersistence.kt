/*
 * Holds an order's ids, timestamp and product type; the authorized price, payment method and order
 * type may each be null.
 */
package com.cyvilio.torrilor.api.core.model

import com.cyvilio.torrilor.api.domain.model.product.ProductType
import com.cyvilio.torrilor.api.presentation.model.PriceEntity

data class OrderPersistence(
    val orderId: String,
    val poiId: String,
    val timeStamp: Long,
    val authorizePrice: PriceEntity?,
    val paymentMethodInformation: PaymentMethodInformation?,
    val orderType: OrderType?,
    val productType: ProductType,
)
