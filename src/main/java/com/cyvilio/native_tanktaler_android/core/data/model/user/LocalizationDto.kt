/*
 * Received country and currency codes, either of which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.data.model.user

data class LocalizationDto(
    val country: String?,
    val currency: String?
)
