/*
 * Serializable record carrying a country code string; the field has no default, so decoding needs
 * it.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

@Suppress("Unused")
@Serializable
data class AcquirerDto (
    val countryCode: String
)
