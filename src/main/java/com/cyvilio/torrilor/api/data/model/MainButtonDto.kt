/*
 * Serializable model carrying only a required title string.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MainButtonDto(
    val title: String,
)
