/*
 * Serializable pair of success and error strings; neither has a default, so kotlinx.serialization
 * rejects input missing either.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizeUrlsDto(
    val success: String,
    val error: String
)
