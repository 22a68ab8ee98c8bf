/*
 * Models the car details screen as one of three states: loading, a premium view of optional card
 * sections, or not available. Each state exposes carName and hasMoreThanOneCar through the base
 * class, and Loading keeps the base's empty carName.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

sealed class CarDetailsEntity(
    open val carName: String,
    open val hasMoreThanOneCar: Boolean
) {

    /**
     * Lets Loading and NotAvailable call the base without arguments. Their overridden getters
     * still return their own values, so only these backing base fields stay empty and false.
     */
    constructor() : this("", false)

    data class Loading(
        override val hasMoreThanOneCar: Boolean = false
    ) : CarDetailsEntity()

    /**
     * Only Premium forwards its name and multi-car flag to the primary constructor. Each card
     * entity stays null unless set, so a Premium can hold any subset of cards.
     */
    data class Premium(
        val thingId: String = "",
        override val carName: String = "",
        override val hasMoreThanOneCar: Boolean = false,

        val fuelLevelEntity: FuelLevelEntity? = null,
        val carStatusEntity: CarStatusEntity? = null,
        val mileageEntity: MileageEntity? = null,
        val batteryLevelEntity: BatteryLevelEntity? = null,
        val dayNightEntity: DayNightEntity? = null,
        val accidentReportEntity: AccidentReportEntity? = null,
        val weeklyEntity: WeeklyEntity? = null,
        val averageConsumptionEntity: AverageConsumptionEntity? = null,
        val odometerEntity: OdometerEntity? = null,
        val drivingScoreEntity: DrivingScoreEntity? = null,
        val scorePeriodicEntity: ScorePeriodicEntity? = null,
        val incognitoEntity: IncognitoEntity? = null,
        val dtcsEntity: DTCsEntity? = null,
        val gpsAlarmEntity: GPSAlarmEntity? = null,
        val followMeEntity: FollowMeEntity? = null,
        val inMotionEntity: InMotionEntity? = null,
        val travelInformationEntity: TravelInformationEntity? = null,
        val contactEntity: ContactEntity? = null
    ) : CarDetailsEntity(carName, hasMoreThanOneCar)

    data class NotAvailable(
        override val carName: String = "",
        override val hasMoreThanOneCar: Boolean = false
    ) : CarDetailsEntity()

}
