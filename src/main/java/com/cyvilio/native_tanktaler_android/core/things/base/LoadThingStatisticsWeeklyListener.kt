package com.cyvilio.native_tanktaler_android.core.things.base

import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay

/**
 * Hears of a loaded weekly statistics of a thing (one entry per day).
 */
interface LoadThingStatisticsWeeklyListener {
    fun onWeeklyStatisticsLoaded(thingId: String, statistics: Array<ThingStatisticsWeeklyStatsDay>)
}
