/*
 * email is non-null, so the mapper uses "" only when the whole PayPalDto is null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.model

data class PayPalDto(
    val email: String
)
