/*
 * Carries a stored payment method's provider, state, preferred flag and customer email, plus
 * nullable PayPal, SEPA and card detail objects.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class PaymentMethodDto(
    val id: String,
    val provider: String,
    val providerMethod: String,
    val isPreferred: Boolean,
    val customerEmail: String,
    val state: String,
    val paypal: PayPalDto?,
    val sepa: SepaDto?,
    val card: CardDto?,
    val customProperties: CustomPropertiesDto
)
