/*
 * Maps each weekday, Monday through Sunday, to the string resource id named after that day.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import androidx.annotation.StringRes
import com.cyvilio.native_tanktaler_android.R

enum class DayEntity(
    @StringRes
    val resourceId: Int,
) {
    MONDAY(R.string.monday),
    TUESDAY(R.string.tuesday),
    WEDNESDAY(R.string.wednesday),
    THURSDAY(R.string.thursday),
    FRIDAY(R.string.friday),
    SATURDAY(R.string.saturday),
    SUNDAY(R.string.sunday),
}
