/*
 * Serializable merchant lookup request built from a poiCountry and a provider method.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
data class GetMerchant(
        val poiCountry: String,
        @Required val providerMethod: String = "GOOGLE_PAY"
)
