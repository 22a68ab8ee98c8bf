/*
 * Says whether interaction is required; urls defaults to null, so input may leave it out.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

@Suppress("Unused")
@Serializable
data class InteractionDto(
    val isRequired: Boolean,
    val urls: InteractionUrlsDto? = null
)
