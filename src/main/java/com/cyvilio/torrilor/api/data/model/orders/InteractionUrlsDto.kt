/*
 * Serializable trio of start, success and error strings; none has a default, so decoding needs all
 * three.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

@Suppress("Unused")
@Serializable
data class InteractionUrlsDto(
    val start: String,
    val success: String,
    val error: String
)
