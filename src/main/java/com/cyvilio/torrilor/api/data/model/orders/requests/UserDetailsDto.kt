/*
 * Serializable record of name, invoice email and nested address; all four are required when
 * decoded, since none has a default.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class UserDetailsDto(
    val invoiceEmail: String,
    val address: DetailsAddressDto,
    val firstName: String,
    val lastName: String,
)
