/*
 * Serializable postal address; all six fields lack defaults, so decoding needs each one present.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class DetailsAddress(
    val zip: String,
    val countryCode: String,
    val city: String,
    val street: String,
    val street2: String,
    val houseNumber: String,
)
