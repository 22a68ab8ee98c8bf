/*
 * Holds the IBAN for the nullable sepa detail of PaymentMethodDto.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class SepaDto(
    val iban: String
)
