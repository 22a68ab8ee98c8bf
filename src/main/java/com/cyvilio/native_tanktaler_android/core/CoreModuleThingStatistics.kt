/*
 * Caches statistics and weekly per-day statistics per thing id in two maps, each with a set of ids
 * whose load is in flight. getStatistics and getWeekStatistics return what is cached and, on a
 * miss, start a load through the things module with this module as listener. The sets keep a
 * second miss for the same thing from loading it again. Each callback removes the id from its set
 * before storing or reporting, so a later miss can load again. stop empties the maps and sets, and
 * DelayedStatisticsReload clears a thing's flag and loads again when run.
 */
package com.cyvilio.native_tanktaler_android.core

import com.cyvilio.native_tanktaler_android.core.internal.CoreModuleDependencies
import com.cyvilio.native_tanktaler_android.core.internal.ICoreModule
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay
import com.cyvilio.native_tanktaler_android.core.things.CoreModuleThings
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsWeeklyListener
import com.cyvilio.native_tanktaler_android.core.things.notifyStatisticsError
import com.cyvilio.native_tanktaler_android.core.things.notifyStatisticsFailure
import com.cyvilio.native_tanktaler_android.core.things.storeThingStatistics

/**
 * Caches each car thing's statistics and its weekly (per day) statistics, loads them on first
 * request through the things module and tells the statistics listeners when they change.
 */
class CoreModuleThingStatistics : ICoreModule, LoadThingStatisticsListener, LoadThingStatisticsWeeklyListener {

    lateinit var coreRegistry: CoreRegistry
    private lateinit var things: CoreModuleThings

    val statisticsByThingId = HashMap<String, ThingStatistics>()
    val weekStatisticsByThingId = HashMap<String, Array<ThingStatisticsWeeklyStatsDay>>()
    /**
     * Ids with a statistics load in flight; the add in loadStatistics is also the check, as it
     * returns false for an id already present.
     */
    private val statisticsRequests = HashSet<String>()
    /** Ids of the things whose weekly statistics are being loaded. */
    val weekStatisticsRequests = HashSet<String>()

    override fun init(dependencies: CoreModuleDependencies) {
        coreRegistry = dependencies.registry
        things = dependencies.things
    }

    override fun start() {
    }

    override fun stop() {
        statisticsByThingId.clear()
        weekStatisticsByThingId.clear()
        // A load still in flight at stop stores its answer when it arrives, as the callbacks don't
        // check the sets.
        statisticsRequests.clear()
        weekStatisticsRequests.clear()
    }

    override fun destroy() {
    }

    /** The cached statistics of the thing; a first request starts loading them. */
    fun getStatistics(thingId: String?): ThingStatistics? {
        // A null id returns null and starts nothing.
        if (thingId == null) return null
        val statistics = statisticsByThingId[thingId]
        // A miss returns null; the loaded value is there on a later call.
        if (statistics == null) loadStatistics(thingId)
        return statistics
    }

    /** The cached weekly statistics of the thing; a first request starts loading them. */
    fun getWeekStatistics(thingId: String?): Array<ThingStatisticsWeeklyStatsDay>? {
        if (thingId == null) return null
        val statistics = weekStatisticsByThingId[thingId]
        // Only null counts as a miss, so an empty cached array is returned without loading.
        if (statistics == null) loadWeekStatistics(thingId)
        return statistics
    }

    fun isStatisticsLoading(thingId: String?): Boolean = thingId in statisticsRequests

    fun isWeekStatisticsLoading(thingId: String?): Boolean = thingId in weekStatisticsRequests

    fun loadStatistics(thingId: String?) {
        // Skips a null id and an id already loading, so repeated misses send one request.
        if (thingId == null || !statisticsRequests.add(thingId)) return
        things.loadThingStatistics(thingId, this)
    }

    fun loadWeekStatistics(thingId: String?) {
        if (thingId == null || !weekStatisticsRequests.add(thingId)) return
        things.loadThingStatisticsWeekly(thingId, this)
    }

    /**
     * The flag is cleared before storing, so a getStatistics call that still misses can load
     * again.
     */
    override suspend fun onStatisticsLoaded(thingId: String, statistics: ThingStatistics) {
        statisticsRequests.remove(thingId)
        storeThingStatistics(this, thingId, statistics)
    }

    /**
     * After an error or a failure the flag is cleared and nothing is cached, so the next
     * getStatistics for that thing sends a new request.
     */
    override fun onStatisticsError(thingId: String) {
        statisticsRequests.remove(thingId)
        notifyStatisticsError(this, thingId)
    }

    override fun onStatisticsFailure(thingId: String) {
        statisticsRequests.remove(thingId)
        notifyStatisticsFailure(this, thingId)
    }

    override fun onWeeklyStatisticsLoaded(thingId: String, statistics: Array<ThingStatisticsWeeklyStatsDay>) {
        weekStatisticsRequests.remove(thingId)
        weekStatisticsByThingId[thingId] = statistics
        // The weekly listeners are visited after the map is written, so they read the new days.
        coreRegistry.thingStatisticsWeekChangedListeners.visitAll(coreRegistry.thingStatisticsWeekChangedVisitor)
    }

    /** Reloads a thing's statistics later: kind 0 the statistics, any other kind the weekly ones. */
    class DelayedStatisticsReload(
        private val module: CoreModuleThingStatistics,
        private val thingId: String,
        private val kind: Int,
    ) : Runnable {
        override fun run() {
            if (kind == 0) {
                // The flag must be removed first: loadStatistics skips an id that is still in the
                // set, so without this the reload would do nothing while a load is marked as
                // running.
                module.statisticsRequests.remove(thingId)
                module.loadStatistics(thingId)
            } else {
                module.weekStatisticsRequests.remove(thingId)
                module.loadWeekStatistics(thingId)
            }
        }
    }
}
