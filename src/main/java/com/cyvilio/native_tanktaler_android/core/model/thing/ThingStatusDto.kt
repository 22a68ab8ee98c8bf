/*
 * Groups one status snapshot: state, battery health, tank size, open DTCs, fuel and odometer may
 * be null, while battery, both locations and examination date are required.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing

import java.util.Date

data class ThingStatusDto(
    val state: String?,
    val batteryHealth: String?,
    val batteryLevelMV: Long,
    val batteryLevelTimeStamp: String,
    val fuelTankSizeL: Double?,
    val parkingLocation: LocationDto,
    val curLocation: LocationDto,
    val examinationDate: Date,
    val openDtcs: OpenDtcsDto?,
    val fuel: FuelDataContainerDto?,
    val carOdometer: OdometerDataDto?
)
