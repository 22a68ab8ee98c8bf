/*
 * Holds the user's filter and sort choices for points of interest. It also holds the calendar
 * shared by the filter code and the helper that turns a calendar's time into minutes of day.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiPriceType
import com.cyvilio.ryd.utils.SystemTimeProvider
import java.util.Calendar
import java.util.concurrent.TimeUnit

public data class PoiFilterQuery(
    public val systemTimeProvider: SystemTimeProvider = SystemTimeProvider { System.currentTimeMillis() },
    public val torriLorOnly: Boolean,
    public val openNowOnly: Boolean,
    public val sortPrimaryPoiPriceType: PoiPriceType?,
    public val selectedBrands: Set<GasStationBrand>,
    public val options: PoiFilterQueryOptions = PoiFilterQueryOptions.defaultOptions
) {
    public companion object {

        /**
         * A single Calendar shared by every caller. The opening-hours predicate changes its time
         * while it parses periods.
         */
        public val calendarInstance: Calendar = Calendar.getInstance()

        /**
         * Starts with every filter off, no price-type sort and no brands selected.
         */
        public val defaultQuery: PoiFilterQuery = PoiFilterQuery(
            torriLorOnly = false,
            openNowOnly = false,
            sortPrimaryPoiPriceType = null,
            selectedBrands = emptySet()
        )
    }

    // Ignores seconds. For example, 14:30 gives 14 * 60 + 30 = 870.
    public fun minutesOfDay(calendar: Calendar): Long {
        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        return TimeUnit.HOURS.toMinutes(hour.toLong()) + minute
    }

}
