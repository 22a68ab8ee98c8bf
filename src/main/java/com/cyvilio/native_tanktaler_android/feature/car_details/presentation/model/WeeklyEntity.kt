/*
 * Wraps a list of WeekDayEntity; no list size or day order is enforced here.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.model

data class WeeklyEntity(

    val days: List<WeekDayEntity>

)
