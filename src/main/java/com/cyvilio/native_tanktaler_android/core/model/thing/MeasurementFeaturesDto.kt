/*
 * Holds a vehicle's identity fields and measurement values; every field is nullable, so an absent
 * value just stays null.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

/**
 * Numeric readings such as tank size and fuel level are typed as String, so any arithmetic needs
 * parsing first.
 */
data class MeasurementFeaturesDto(
    val ymmeVIN: String?,
    val ymmeEngine: String?,
    val ymmeYear: String?,
    val ymmeModel: String?,
    val ymmeMake: String?,
    val fuelTankSize: String?,
    val tripOdometer: String?,
    val fuelLevelVolume: String?,
    val fuelLevelPercent: String?,
    val avgFuelConsumedPer100km: String?,
    val towEventSupported: Boolean?,
    val dtcs: Boolean?,
    val fuelLevel: List<String>?,
    val fuelConsumption: List<String>?
)
