/*
 * Serializable wrapper that nests one AuthorizeUrlsDto under the required urls property.
 */
package com.cyvilio.torrilor.api.data.model.orders.requests

import kotlinx.serialization.Serializable

@Serializable
data class AuthorizeInteractionDto(
    val urls: AuthorizeUrlsDto
)
