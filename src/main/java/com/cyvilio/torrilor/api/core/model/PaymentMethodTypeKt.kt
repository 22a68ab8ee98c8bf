/*
 * Inline helpers run a block when the payment method matches, then return the receiver so checks
 * chain on one value.
 */
@file:JvmName("PaymentMethodTypeKt")

package com.cyvilio.torrilor.api.core.model

inline fun PaymentMethodType.doIfPaymentMethodIsOther(toDo: () -> Unit): PaymentMethodType {
    if (this == PaymentMethodType.OTHER) toDo()
    return this
}

inline fun PaymentMethodType.doIfPaymentMethodIsPaypal(toDo: () -> Unit): PaymentMethodType {
    if (this == PaymentMethodType.PAYPAL) toDo()
    return this
}

inline fun PaymentMethodType.doIfPaymentMethodIsTokenBased(payToken: String?, toDo: (String, PaymentMethodType) -> Unit): PaymentMethodType {
    // Runs only for GOOGLE, AMAZON or APPLE with a non-null token, which is passed on as a
    // non-null String.
    if ((this == PaymentMethodType.GOOGLE || this == PaymentMethodType.AMAZON || this == PaymentMethodType.APPLE) && payToken != null) {
        toDo(payToken, this)
    }
    return this
}
