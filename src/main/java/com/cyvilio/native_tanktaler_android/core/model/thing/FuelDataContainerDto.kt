/*
 * Groups consumption and level data, and either part may be absent.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

data class FuelDataContainerDto(
    val consumption: FuelConsumptionDto?,
    val level: FuelLevelDto?
)
