/*
 * Holds a country and a currency, either of which may be absent.
 */
package com.cyvilio.native_tanktaler_android.core.model.user

data class LocalizationDto(
    val country: String?,
    val currency: String?
)
