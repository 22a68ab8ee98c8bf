/*
 * Describes one pump as an immutable value: availability and automatic flags, optional price
 * authorization limits, fuel types and real-time prices.
 */
package com.cyvilio.torrilor.api.domain.model.product

data class Pump(
    val id: String,
    val name: String,
    val isAvailable: Boolean,
    val isAutomatic: Boolean,
    val priceAuthorizationLimits: PriceAuthorizationLimits?,
    val automaticPumpFuelTypes: List<PumpFuelType>,
    val realTimePrices: List<RealTimePrice>
)
