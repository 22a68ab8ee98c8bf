/*
 * Holds a template identifier together with its content for kotlinx serialization.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TemplateDto(
    val templateId: String,
    val content: ContentDto
)
