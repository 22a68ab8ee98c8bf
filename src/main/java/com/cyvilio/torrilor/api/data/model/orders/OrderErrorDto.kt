/*
 * Holds an order's error; when decoding, errorCode must be present, while message may be missing.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.Serializable

@Serializable
data class OrderErrorDto(
    val message: String? = null,
    val errorCode: Int
)
