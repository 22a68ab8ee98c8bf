package com.cyvilio.native_tanktaler_android.core.things.base

import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics

/**
 * Hears how a load of a thing's statistics ended.
 */
interface LoadThingStatisticsListener {
    suspend fun onStatisticsLoaded(thingId: String, statistics: ThingStatistics)

    fun onStatisticsError(thingId: String)

    fun onStatisticsFailure(thingId: String)
}
