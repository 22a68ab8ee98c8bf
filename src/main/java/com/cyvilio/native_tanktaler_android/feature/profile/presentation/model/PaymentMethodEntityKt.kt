/*
 * Adds list filtering and a type conversion for PaymentMethodEntity, and both are driven by
 * providerMethod. filterInvalid decides which methods to keep based on the session and a flag.
 * getPaymentMethodTypeForTorriLor converts an entity to the PaymentMethodType of the external API.
 */
@file:JvmName("PaymentMethodEntityKt")

package com.cyvilio.native_tanktaler_android.feature.profile.presentation.model

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.torrilor.api.core.model.PaymentMethodType

fun List<PaymentMethodEntity>.filterInvalid(removeGooglePay: Boolean) : List<PaymentMethodEntity> {
    return this.filter {
        // APPLE_PAY is always dropped. PAYPAL is kept only when the session is not a guest, and
        // GOOGLE_PAY only when removeGooglePay is false. Every other method is kept.
        when (it.providerMethod) {
            ProviderMethod.PAYPAL -> !Session.isGuest
            ProviderMethod.GOOGLE_PAY -> !removeGooglePay
            ProviderMethod.APPLE_PAY -> false
            else -> true
        }
    }
}

fun PaymentMethodEntity.getPaymentMethodTypeForTorriLor() : PaymentMethodType {
    return when (this.providerMethod) {
        ProviderMethod.GOOGLE_PAY -> PaymentMethodType.GOOGLE
        ProviderMethod.AMAZON_PAY -> PaymentMethodType.AMAZON
        ProviderMethod.PAYPAL -> PaymentMethodType.PAYPAL
        ProviderMethod.DEBIT -> PaymentMethodType.GOOGLE
        else -> PaymentMethodType.OTHER
    }
}
