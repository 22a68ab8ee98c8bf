/*
 * Picks which measurement type, measured or user input, the UI shows for a car's fuel consumption
 * and fuel level. A choice stored earlier in the "ui_storage" store wins if it still fits the car;
 * otherwise the type falls back to MEASURED, then USER_INPUT, else null. Each stored choice is
 * read under the prefix plus the car id.
 */
package com.cyvilio.native_tanktaler_android.view.util

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvilio.native_tanktaler_android.core.internal.Storage
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType
import com.cyvilio.native_tanktaler_android.util.functions.Util

open class UIStorage(context: Context, objectMapper: ObjectMapper) : Storage(context, objectMapper, "ui_storage") {

    /**
     * The stored choice is kept only if the car has consumption data for it; unlike
     * getFuelLevelType, it is not checked against the listed types.
     */
    fun getFuelConsumptionType(car: CarThing): MeasurementType? {
        val res = readObject(MeasurementType::class.java, "fuelConsumption_" + car.id) as MeasurementType?

        val availableFuelConsumptionTypes = listOf(*car.fuelConsumptionMeasureTypes)//asList
        if (res != null) {
            if (car.getFuelConsumptionData(res) != null) {
                return res
            }
        }

        // Fallback order: MEASURED is tried first, and each type must be both listed and backed by
        // data.
        return when {
            availableFuelConsumptionTypes.contains(MeasurementType.MEASURED) && null != car.getFuelConsumptionData(MeasurementType.MEASURED) -> MeasurementType.MEASURED
            availableFuelConsumptionTypes.contains(MeasurementType.USER_INPUT) && null != car.getFuelConsumptionData(MeasurementType.USER_INPUT) -> MeasurementType.USER_INPUT
            else -> null
        }
    }

    /**
     * A null car gives null without reading storage.
     */
    fun getFuelLevelType(car: CarThing?): MeasurementType? {
        if (car == null)
            return null
        val res = readObject(MeasurementType::class.java, "fuelLevel_" + car.id) as MeasurementType?
        val availableFuelLevelTypes = listOf(*car.fuelLevelMeasureTypes)//asList
        // The stored level type is accepted once the car lists it, even if no fuel data exists for
        // it yet.
        if (res != null && availableFuelLevelTypes.contains(res)) {
            return res
        }

        return when {
            availableFuelLevelTypes.contains(MeasurementType.MEASURED) && null != car.getFuelData(MeasurementType.MEASURED) -> MeasurementType.MEASURED
            availableFuelLevelTypes.contains(MeasurementType.USER_INPUT) && null != car.getFuelData(MeasurementType.USER_INPUT) -> MeasurementType.USER_INPUT
            else -> null
        }
    }

    companion object {
        @JvmStatic
        // The activity-held copy (view.TankTalerActivity, kept out of the build) reads the same
        // "ui_storage" store, so a fresh instance over it sees the same values.
        fun fromContext(context: Context): UIStorage = UIStorage(context, Util.objectMapper())
    }
}
