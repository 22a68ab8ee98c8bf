/*
 * Serializable fuel item that holds a code and two name strings.
 */
package com.cyvilio.torrilor.api.data.model.products

import kotlinx.serialization.Serializable

@Serializable
data class PumpFuelTypeDto(
    val itemCode: String,
    val marketingName: String,
    val internalName: String,
)
