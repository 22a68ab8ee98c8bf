/*
 * Describes one pump: availability, automatic mode, optional price limits and fuel types for
 * automatic pumps.
 */
package com.cyvilio.torrilor.api.presentation.model

data class PumpEntity(
    val id: String,
    val name: String,
    val isAvailable: Boolean,
    val isAutomatic: Boolean,
    val priceAuthorizationLimits: PriceAuthorizationLimitsEntity?,
    val automaticPumpFuelTypes: List<PumpFuelTypeEntity>,
)
