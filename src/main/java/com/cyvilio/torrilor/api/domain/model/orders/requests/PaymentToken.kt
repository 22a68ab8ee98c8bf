/*
 * Holds one token per wallet provider, and any of them may be omitted.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

data class PaymentToken(
    val googlePayToken: String ="",
    val applePayToken: String ="",
    val amazonPayToken: String =""
)
