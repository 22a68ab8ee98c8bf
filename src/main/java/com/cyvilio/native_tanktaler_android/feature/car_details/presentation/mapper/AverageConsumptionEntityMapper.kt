/*
 * Turns a car's fuel status into the display model for the average consumption card. The
 * measurement type that UIStorage picks for the car drives every lookup: the latest top-up date,
 * the heading, the overall and last-trip consumption and the not-available text all follow that
 * type. Missing values become placeholders instead of nulls.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper

import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.MeasurementType
import com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model.AverageConsumptionEntity
import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils
import com.cyvilio.native_tanktaler_android.view.util.UIStorage
import com.cyvilio.native_tanktaler_android.view.util.functions.DateFormatUtils

import java.text.DecimalFormatSymbols

object AverageConsumptionEntityMapper {

    fun toEntity(thing: CarThing, uiStorage: UIStorage): AverageConsumptionEntity {

        val type = uiStorage.getFuelConsumptionType(thing)
        val measureTypes = thing.fuelConsumptionMeasureTypes
        val fuel = thing.status.fuel

        // Without any fuel status the date shows as "?".
        val latestFuelTopupDate = fuel?.let { DateFormatUtils.formatDateTime(it.getLatestFuelTopUpDate(type)) }
            ?: "?"

        // -1 stands for no heading resource, and a heading is picked only when a top-up date
        // exists for a user-input or measured type.
        val headingStringRes =
            when {
                fuel == null -> -1
                type == MeasurementType.USER_INPUT && fuel.getLatestFuelTopUpDate(type) != null -> R.string.CARINFO_lbl_fuel_level_last_computed
                type == MeasurementType.MEASURED && fuel.getLatestFuelTopUpDate(type) != null -> R.string.CARINFO_lbl_fuel_level_last_measured
                else -> -1
            }

        // Settings can be edited only when the car offers more than one measurement type.
        // Consumption counts as available when the overall value is zero or more, and a missing
        // fuel status maps to -1, so it counts as unavailable.
        return AverageConsumptionEntity(
            canEditSettings = measureTypes.size > 1,
            isConsumptionAvailable = (fuel?.getOverallConsumptionLPer100Km(type) ?: -1.0) >= 0,
            notAvailableDescriptionResId = when (type) {
                MeasurementType.MEASURED -> R.string.CARINFO_lbl_overlay_average_consumption_not_yet_available_overlay_measured
                else -> R.string.CARINFO_lbl_overlay_average_consumption_not_yet_available_overlay_calculated
            },
            totalAverageConsumption = formatConsumption(type) { fuel?.getOverallConsumptionLPer100Km(it) ?: -1.0 },
            lastTripAverageConsumption = formatConsumption(type) { fuel?.getLatestAverageConsumptionLPer100km(it) ?: -1.0 },
            measurementTextResId = headingStringRes,
            measurementFormattedDate = latestFuelTopupDate,
        )
    }

    /**
     * The lambda gets the type, so one routine formats both the overall and the last-trip value.
     * Measured values are shown as they are, and every other type, null included, gets a "~"
     * prefix to mark an estimate.
     */
    private fun formatConsumption(type: MeasurementType?, block: (type: MeasurementType?) -> Double): String {

        val consumption = block(type)
        return when {
            // a negative value means that no consumption is known yet
            consumption < 0 -> "-${DecimalFormatSymbols.getInstance().decimalSeparator}--"
            type == MeasurementType.MEASURED -> StringUtils.formatDecimal(consumption, 1, 2)
            else -> "~" + StringUtils.formatDecimal(consumption, 1, 2)
        }
    }
}
