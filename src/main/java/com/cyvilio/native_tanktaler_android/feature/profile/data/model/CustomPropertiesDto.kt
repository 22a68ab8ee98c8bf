/*
 * phoneNumber may be null, and PaymentMethodDtoMapper replaces null with an empty string.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class CustomPropertiesDto(
    val phoneNumber: String?
)
