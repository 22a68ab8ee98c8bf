/*
 * Serializable error payload: errorCode is required, while message and errorDescription default to
 * null when missing.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericErrorDto(
    val message: String? = null,
    val errorCode: Int,
    val errorDescription: ErrorDescriptionDto? = null,
)
