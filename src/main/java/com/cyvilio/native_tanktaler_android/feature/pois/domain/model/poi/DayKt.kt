/*
 * Sorts a list of days Monday to Sunday by enum ordinal and returns a new list.
 */
@file:JvmName("DayKt")

package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

fun List<Day>.sortMondayToSunday(): List<Day> {
    // The sort is stable and keeps duplicates, so [SUNDAY, MONDAY, SUNDAY] becomes [MONDAY,
    // SUNDAY, SUNDAY].
    return sortedBy { it.ordinal }
}
