/*
 * Serializable holder of the customer's name, invoice email and postal address for an order
 * request.
 */
package com.cyvilio.torrilor.api.domain.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class UserDetails(
    val invoiceEmail: String,
    val address: DetailsAddress,
    val firstName: String,
    val lastName: String
)
