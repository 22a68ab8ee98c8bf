/*
 * Serializable order status holding a type, a subtype and a message text.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderStatusDto(
    val type: String,
    val subtype: String,
    val message: String
)
