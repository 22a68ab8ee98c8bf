/*
 * Wraps one item id, which is read from and written to the JSON key fuelTypeId.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemTypeDto(
    @SerialName("fuelTypeId")
    val itemId: String,
)
