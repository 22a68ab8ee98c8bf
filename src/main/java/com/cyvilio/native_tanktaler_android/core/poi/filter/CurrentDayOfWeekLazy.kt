/*
 * Returns the weekday held by the shared query calendar as a Day, which may be null.
 */
package com.cyvilio.native_tanktaler_android.core.poi.filter

import com.cyvilio.native_tanktaler_android.core.model.poi.Day
import java.util.Calendar

internal object CurrentDayOfWeekLazy : () -> Day? {
    override fun invoke(): Day? {
        // The shared calendar is read as it stands, so any time set on it earlier decides the day.
        return PoiFilterQuery.calendarInstance.get(Calendar.DAY_OF_WEEK)
            .let { Day.dayForIndex(it) }
    }

}
