/*
 * Holds a postal address as six strings that kotlinx.serialization can encode and decode.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

/**
 * No field has a default or allows null, so decoding fails unless every key is present.
 */
@Serializable
data class DetailsAddressDto(
    val zip: String,
    val countryCode: String,
    val city: String,
    val street: String,
    val street2: String,
    val houseNumber: String,
)
