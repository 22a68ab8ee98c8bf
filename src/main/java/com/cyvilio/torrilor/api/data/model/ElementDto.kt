/*
 * Serializable pair of a description string and an icon string.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ElementDto(
    val description: String,
    val icon: String,
)
