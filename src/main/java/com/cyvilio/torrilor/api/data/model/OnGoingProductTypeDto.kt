/*
 * Keeps only the type string of each entry in an order's products array.
 */
package com.cyvilio.torrilor.api.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OnGoingProductTypeDto(
    val type: String,
)
