/*
 * Serializable pair of poiCountry and providerMethod strings, both required since neither has a
 * default.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class GetMerchantDto(
    val poiCountry: String,
    val providerMethod: String
)
