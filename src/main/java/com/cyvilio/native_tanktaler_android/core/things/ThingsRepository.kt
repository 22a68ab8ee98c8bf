package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.DelayedStatisticsReload
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsDto
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDayDto
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsWeeklyListener
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThingsRepository : BaseRepository() {

    suspend fun loadThingStatistics(thingId: String, listener: LoadThingStatisticsListener) {
        // Comma-separated list of indexes: 10, 20, ..., 240
        val indexes = StringBuilder("10")
        var index = 20
        // The bound is exclusive, so 240 is the last value: 24 indexes in total.
        while (index < 250) {
            indexes.append(',')
            indexes.append(index.toString())
            index += 10
        }
        when (val apiResult = thingsDataService.getStatistics(thingId, indexes.toString())) {
            is ApiResult.Success -> {
                // A Success carrying null data throws out of this suspend function, and no
                // listener callback runs.
                val dto = apiResult.data as ThingStatisticsDto? ?: throw IllegalStateException(
                        "Unexpected null data for successful load thing statistics response")
                RydLog.logInfo(TAG, "Success load statistics ($thingId)")
                val statistics = ThingStatistics(dto)
                // Listener callbacks always run on the main dispatcher, whatever context the
                // caller used.
                withContext(Dispatchers.Main) {
                    listener.onStatisticsLoaded(thingId, statistics)
                }
            }
            is ApiResult.Error -> {
                RydLog.logError(TAG, "Error load statistics ($thingId)\nStatusCode: ${apiResult.statusCode}")
                withContext(Dispatchers.Main) {
                    listener.onStatisticsError(thingId)
                }
            }
            is ApiResult.Failure -> {
                RydLog.logError(TAG, "Failure load statistics ($thingId)\nThrowable: ${apiResult.throwable}")
                withContext(Dispatchers.Main) {
                    listener.onStatisticsFailure(thingId)
                }
            }
        }
    }

    suspend fun loadThingStatisticsWeekly(thingId: String, listener: LoadThingStatisticsWeeklyListener) {
        when (val apiResult = thingsDataService.getDailyStatistics(thingId)) {
            is ApiResult.Success -> {
                // Null data on Success throws instead of scheduling a reload.
                val dtos = apiResult.data as List<ThingStatisticsWeeklyStatsDayDto>? ?: throw IllegalStateException(
                        "Unexpected null data for successful load thing weekly statistics response")
                RydLog.logInfo(TAG, "Success load statistics weekly ($thingId)")
                val statistics = dtos.map {
                    ThingStatisticsWeeklyStatsDay(it)
                }.toTypedArray()
                // Both success and retry paths cast the listener to CoreModuleThingStatistics, so
                // any other LoadThingStatisticsWeeklyListener implementation throws
                // ClassCastException here.
                withContext(Dispatchers.Main) {
                    (listener as CoreModuleThingStatistics).onWeeklyStatisticsLoaded(thingId, statistics)
                }
            }
            is ApiResult.Error -> {
                RydLog.logError(TAG, "Error load statistics weekly ($thingId)\nStatusCode: ${apiResult.statusCode}")
                withContext(Dispatchers.Main) {
                    val statistics = listener as CoreModuleThingStatistics
                    // Errors are never reported to the listener; a DelayedStatisticsReload is
                    // posted to run 6000 ms (6 s) later on a new TTHandler.
                    TTHandler().postDelayed(DelayedStatisticsReload(statistics, thingId, 1), 6000L)
                }
            }
            is ApiResult.Failure -> {
                RydLog.logError(TAG, "Failure load statistics weekly ($thingId)\nThrowable: ${apiResult.throwable}")
                withContext(Dispatchers.Main) {
                    val statistics = listener as CoreModuleThingStatistics
                    // Same delayed reload as the error branch, so an HTTP error and a thrown
                    // failure look alike to the caller.
                    TTHandler().postDelayed(DelayedStatisticsReload(statistics, thingId, 1), 6000L)
                }
            }
        }
    }

    private suspend fun patchCarThingSucceeded(listener: PatchCarThingRequestListener) {
        listener.onSuccess()
    }

    private suspend fun patchCarThingFailed(listener: PatchCarThingRequestListener) {
        listener.onFailure()
    }

    /**
     * A rejected patch is reported through the same onFailure callback as a failed one.
     */
    private suspend fun patchCarThingRejected(listener: PatchCarThingRequestListener) {
        listener.onFailure()
    }

    companion object {
        private const val TAG = "ThingsRepository"
    }

}
