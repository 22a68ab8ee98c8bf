/*
 * Converts a PaymentMethodDto into the domain PaymentMethod. Nullable DTO parts are turned into
 * non-null domain wrappers with empty-string fallbacks. Plain fields are copied across unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.mapper

import com.cyvilio.native_tanktaler_android.feature.profile.data.model.CardDto
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.PayPalDto
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.PaymentMethodDto
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.SepaDto
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.Card
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.CustomProperties
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PayPal
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.PaymentMethod
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.Sepa

object PaymentMethodDtoMapper {
    fun transform(paymentMethodDto: PaymentMethodDto): PaymentMethod {
        // Card, Sepa and PayPal are always built, even when the matching DTO part is null. An
        // absent part yields an empty string. For example, a DTO with only sepa set gives
        // Card(""), Sepa(iban) and PayPal(""). The phone number falls back to "" when
        // CustomPropertiesDto.phoneNumber is null.
        return PaymentMethod(
            id = paymentMethodDto.id,
            state = paymentMethodDto.state,
            card = Card(paymentMethodDto.card?.cardNumber ?: ""),
            sepa = Sepa(paymentMethodDto.sepa?.iban ?: ""),
            paypal = PayPal(paymentMethodDto.paypal?.email ?: ""),
            customerEmail = paymentMethodDto.customerEmail,
            providerMethod = paymentMethodDto.providerMethod,
            provider = paymentMethodDto.provider,
            customProperties = CustomProperties(paymentMethodDto.customProperties.phoneNumber ?: ""),
            isPreferred = paymentMethodDto.isPreferred
        )
    }
}
