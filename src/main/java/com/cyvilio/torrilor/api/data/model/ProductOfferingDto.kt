/*
 * Serializable product record with two names and an optional nested price, left null when the
 * price field is missing.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductOfferingDto(
    val internalName: String,
    val marketingName: String,
    val price: RealTimePriceDto? = null,
)
