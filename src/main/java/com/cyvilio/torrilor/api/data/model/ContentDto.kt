/*
 * Serializable content: title, main button and element list, all required when decoding.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ContentDto(
    val title: String,
    val mainButton: MainButtonDto,
    val elements: List<ElementDto>
)
