/*
 * Serializable error body. errorCode is required when decoding, and message defaults to null.
 */
package com.cyvilio.network.common.model

import kotlinx.serialization.Serializable

@Serializable
data class GenericErrorDto(
    val message: String? = null,
    val errorCode: Int,
)
