/*
 * Serializable address holding only a country code; decoding fails without it.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AddressDto(
    val countryCode: String
)
