/*
 * Provider URLs for success, error and subscription, each possibly null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model

data class ProviderUrlsDto(
    val success: String?,
    val error: String?,
    val subscription: String?
)
