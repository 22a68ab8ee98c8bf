package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener

/**
 * Store the thing statistics in the core module.
 *
 * @param[listener]
 * The loading listener.
 * @param[thingId]
 * The thing id.
 * @param[statistics]
 * The thing statistics that should be stored.
 */
internal suspend fun storeThingStatistics(
    listener: LoadThingStatisticsListener,
    thingId: String,
    statistics: ThingStatistics
) {
    // The listener must be a CoreModuleThingStatistics, or this throws ClassCastException.
    val module = listener as CoreModuleThingStatistics
    // Every field is set before the put and the dispatch, so listeners only see a complete,
    // non-loading entry.
    statistics.thingId = thingId
    statistics.isLoading = false
    statistics.lastFetchTimeStamp = System.currentTimeMillis()
    module.statisticsByThingId.put(thingId, statistics)
    val coreRegistry = module.coreRegistry
    coreRegistry.thingStatisticsChangedListeners.visitAll(coreRegistry.thingStatisticsChangedVisitor)
}
