/*
 * Holds one loyalty entry of an order; id is read from the "_id" key, and amount stays a string.
 */
package com.cyvilio.torrilor.api.data.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoyaltyDto(
    @SerialName("_id") val id: String,
    val provider: String,
    val amount: String,
    val programName: String,
)
