package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.domain.model.orders.Merchant
import com.cyvilio.torrilor.api.domain.model.orders.Order
import com.cyvilio.torrilor.api.domain.model.orders.requests.AuthorizeOrder

/**
 * Internal holder class holding the data like [Order] and more across a flow instance
 */
data class OrderFlowData(
    val order: Order? = null,
    val thingId: String? = null,
    val poiId: String? = null,
    val poiCountry: String? = null,
    val authorizeOrder: AuthorizeOrder? = null,
    val deviceData: String? = null,
    val authorizeUrls: OrderAuthorizeUrls? = null,
    val googleApplePayToken: String? = null,
    val merchant: Merchant? = null,
    val paymentMethodInformation: PaymentMethodInformation? = null
)
