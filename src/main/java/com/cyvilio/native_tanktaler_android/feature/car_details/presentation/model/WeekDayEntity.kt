/*
 * One day's label paired with its distance as a whole number of kilometers.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class WeekDayEntity(

    val day: String,

    val distanceKilometers: Int

)
