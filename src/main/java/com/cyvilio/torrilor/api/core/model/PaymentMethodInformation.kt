/*
 * Payment method id and type, defaulting to an empty id and OTHER.
 */
package com.cyvilio.torrilor.api.core.model

data class PaymentMethodInformation(
    val paymentMethodId: String = "",
    val paymentMethodType: PaymentMethodType = PaymentMethodType.OTHER,
)
