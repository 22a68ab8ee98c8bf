/*
 * Formats a mileage in meters as rounded whole kilometers plus " km". For example, 152600 m rounds
 * to 153, goes through formatKilometers, and gets " km" appended, while null gives "?".
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper

import com.cyvilio.native_tanktaler_android.core.common.util.functions.StringUtils

import kotlin.math.roundToLong

class MileageEntityMapper {

    companion object {

        fun formatMileage(mileage: Long?): String {
            return mileage?.let { meters ->
                StringUtils.formatKilometers((meters / 1000.0).roundToLong()) + " km"
            } ?: "?"
        }
    }

}
