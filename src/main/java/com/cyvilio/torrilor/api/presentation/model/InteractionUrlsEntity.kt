/*
 * Serializable holder for three required strings: start, success and error.
 */
package com.cyvilio.torrilor.api.presentation.model

import kotlinx.serialization.Serializable

@Serializable
data class InteractionUrlsEntity(
    val start: String,
    val success: String,
    val error: String,
)
