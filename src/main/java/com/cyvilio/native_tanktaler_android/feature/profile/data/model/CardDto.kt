/*
 * Holds a non-null card number, which PaymentMethodDtoMapper copies into a domain Card.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class CardDto(
    val cardNumber: String
)
