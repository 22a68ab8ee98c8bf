/*
 * Sorts weekly statistics days newest first by comparing the second day's timestamp to the
 * first's. A missing timestamp counts as epoch 0, so it lands after every later day.
 */
package com.cyvilio.native_tanktaler_android.feature.car_details.presentation.mapper

import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay

class WeeklyStatsDayTimeStampComparator : Comparator<ThingStatisticsWeeklyStatsDay> {

    override fun compare(day1: ThingStatisticsWeeklyStatsDay, day2: ThingStatisticsWeeklyStatsDay): Int =
        compareValues(day2.timeStamp?.time ?: 0L, day1.timeStamp?.time ?: 0L)
}
