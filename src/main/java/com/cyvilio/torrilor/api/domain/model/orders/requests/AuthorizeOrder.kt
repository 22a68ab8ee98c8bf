/*
 * Request data for authorizing an order at a price, plus an extension that swaps in another
 * payment method id.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

import com.cyvilio.torrilor.api.core.model.PaymentMethodInformation
import com.cyvilio.torrilor.api.domain.model.Price

data class AuthorizeOrder(
    val authorizePrice: Price,
    val deviceData: String? = null,
    val userDetails: UserDetails? = null,
    val paymentToken: PaymentToken? = null,
    val paymentMethodId: String
)

/**
 * When the information is null, the receiver itself is returned; otherwise a copy differing only
 * in paymentMethodId.
 */
fun AuthorizeOrder.updatePaymentMethodIdInAuthorizeOrder(paymentMethodInformation: PaymentMethodInformation?): AuthorizeOrder {
    paymentMethodInformation?.let {
        return this.copy(paymentMethodId = it.paymentMethodId)
    }
    return this
}
