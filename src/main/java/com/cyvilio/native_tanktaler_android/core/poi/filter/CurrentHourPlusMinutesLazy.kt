/*
 * Returns the shared calendar's time of day as minutes since midnight.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

internal class CurrentHourPlusMinutesLazy(
    private val query: PoiFilterQuery
) : () -> Long {
    override fun invoke(): Long {
        return query.minutesOfDay(PoiFilterQuery.calendarInstance)
    }
}
