/*
 * Holds one pump fuel type, with an optional real-time price.
 */
package com.cyvilio.torrilor.api.presentation.model

public data class PumpFuelTypeEntity(
    val id: String,
    val marketingName: String,
    val internalName: String,
    val realTimePrice: PriceEntity?,
)
