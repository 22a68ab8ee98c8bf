/*
 * Wraps the provider URLs in a data field that may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model

data class ProviderUrlsResponseDto(
    val data: ProviderUrlsDto?
)
