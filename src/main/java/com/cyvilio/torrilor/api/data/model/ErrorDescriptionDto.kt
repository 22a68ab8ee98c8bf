/*
 * Serializable record of an optional title and an optional list of detail strings.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorDescriptionDto(val title: String?, val details: List<String>?)
