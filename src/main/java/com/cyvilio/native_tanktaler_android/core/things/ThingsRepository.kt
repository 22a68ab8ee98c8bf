/*
 * Wraps a remote data service for car things, turning each API result into a domain model or null
 * and logging the outcome under one tag. The request functions suspend, return the mapped value on
 * success, return null on error or failure, and throw when a success carries no data. The load
 * functions report instead through listeners on the main thread. Features go through a per-thing
 * scheduler kept in a map, patches are launched in the provider's scope, and weekly statistics
 * that fail to load are retried by a delayed reload.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.common.repository.SingleRequestScheduler
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics
import com.cyvilio.native_tanktaler_android.core.CoreModuleThingStatistics.DelayedStatisticsReload
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingDto
import com.cyvilio.native_tanktaler_android.core.model.thing.features.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatusDto
import com.cyvilio.native_tanktaler_android.core.model.thing.mapper.CarThingFeatureDtoMapper
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatistics
import com.cyvilio.native_tanktaler_android.core.model.thing_statistics.ThingStatisticsWeeklyStatsDay
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingFeaturesListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsListener
import com.cyvilio.native_tanktaler_android.core.things.base.LoadThingStatisticsWeeklyListener
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.native_tanktaler_android.util.TTHandler
import com.cyvilio.ryd.utils.RydLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps no state beyond the three per-thing maps; the scope used for launched work comes from the
 * scope provider.
 */
class ThingsRepository(
    val scopeProvider: ScopeProvider,
    val thingsDataService: ThingsDataService,
) {

    /** One request scheduler per thing id for the thing, its features and its status. */
    val carThingCache: MutableMap<String, SingleRequestScheduler<CarThing>> = mutableMapOf()
    /**
     * Filled lazily by loadCarThingFeatures, so each thing id keeps one scheduler for the life of
     * the repository.
     */
    val featuresSchedulers: MutableMap<String, SingleRequestScheduler<List<CarThingFeature>>> = mutableMapOf()
    val statusSchedulers: MutableMap<String, SingleRequestScheduler<ThingStatus>> = mutableMapOf()


    suspend fun requestCarStatus(thingId: String): ThingStatus? = when (
        val request = thingsDataService.getStatus(thingId)
    ) {
        is ApiResult.Success -> {
            val data: GenericDataWrapper<ThingStatusDto>? = request.data
            // Throws IllegalStateException when either the wrapper or its inner data is null; this
            // exception leaves the suspend function and reaches the caller.
            checkNotNull(data?.data) {
                "Unexpected null data for successful load thing status response"
            }.also {
                // Logged only after the null check has passed, so a success is logged only when a
                // status is actually built.
                RydLog.logInfo("ThingsRepository", "Success load status ($thingId)")
            }.let(::ThingStatus)
        }
        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load status ($thingId)\nStatusCode: ${request.statusCode}")
            // Error and failure are both returned as null, so callers can only tell them apart
            // from the log.
            null
        }
        is ApiResult.Failure -> {
            RydLog.logError("ThingsRepository", "Failure load status ($thingId)\nThrowable: ${request.throwable}")
            null
        }
    }

    /** @see ThingsDataService.getThing */
    suspend fun requestCarThing(thingId: String): CarThing? = when (
        val request = thingsDataService.getThing(thingId)
    ) {
        is ApiResult.Success -> {
            // Logged before the null check, so this line also appears when the check below throws.
            RydLog.logInfo("ThingsRepository", "Success load car ($thingId)")
            val data: CarThingDto? = request.data
            checkNotNull(data) {
                "Unexpected null data for successful load thing response"
            }.let { CarThing(it) }
        }
        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load car ($thingId)\nStatusCode: ${request.statusCode}")
            null
        }
        is ApiResult.Failure -> {
            RydLog.logError("ThingsRepository", "Failure load car ($thingId)\nThrowable: ${request.throwable}")
            null
        }
    }

    suspend fun requestCarThingFeatures(thingId: String): List<CarThingFeature>? = when (
        val request = thingsDataService.getFeatures(thingId)
    ) {
        is ApiResult.Success -> {
            val data: List<CarThingFeatureDto>? = request.data
            // A null list throws, but an empty list passes and maps to an empty feature list, not
            // null.
            checkNotNull(data) {
                "Unexpected null data for successful load thing features response"
            }.also {
                RydLog.logInfo("ThingsRepository", "Success load features ($thingId)")
            }.map(CarThingFeatureDtoMapper::transform)
        }
        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load features ($thingId)\nStatusCode: ${request.statusCode}")
            null
        }
        is ApiResult.Failure -> {
            RydLog.logError("ThingsRepository", "Failure load features ($thingId)\nThrowable: ${request.throwable}")
            null
        }
    }

    /** Loads the thing's features, one request per thing at a time; the listener hears on the main thread. */
    fun loadCarThingFeatures(thingId: String, listener: LoadThingFeaturesListener) {
        // Repeated calls with the same id reuse the existing scheduler instead of creating a new
        // one.
        val scheduler = featuresSchedulers.getOrPut(thingId) { SingleRequestScheduler() }
        // The callback holds the listener and id; the work block and the result delivery are split
        // between the block and the callback.
        scheduler.request(scopeProvider.scope, Dispatchers.Main, FeaturesLoadCallback(listener, thingId)) {
            loadCarThingFeaturesBody(thingId)
        }
    }

    fun patchCarThing(thingId: String, carPatchDto: CarPatchDto, listener: PatchCarThingRequestListener) {
        // Returns at once; the patch runs later in the provider's scope, and the block also gets
        // this repository along with the id, payload and listener.
        scopeProvider.scope.launch { PatchCarThingBlock(carPatchDto, this@ThingsRepository, thingId, listener).run() }
    }



    /**
     * Unlike the request functions, never returns a value; each outcome goes to its own listener
     * method on the main thread.
     */
    suspend fun loadThingStatistics(thingId: String, listener: LoadThingStatisticsListener) {
        // Comma-separated list of indexes: 10, 20, ..., 240
        val indexes = StringBuilder("10")
        // Appends 20 through 240 after the leading 10, stopping when index reaches 250, so the
        // query holds 24 values such as "10,20,30,...,240".
        var index = 20
        while (index < 250) {
            indexes.append(',')
            indexes.append(index.toString())
            index += 10
        }
        when (val apiResult = thingsDataService.getStatistics(thingId, indexes.toString())) {
            is ApiResult.Success -> {
                // A success with null data throws before the listener hears anything.
                val dto = apiResult.data ?: throw IllegalStateException(
                        "Unexpected null data for successful load thing statistics response")
                RydLog.logInfo(TAG, "Success load statistics ($thingId)")
                val statistics = ThingStatistics(dto)
                // Switches to the main thread only to notify; the network call and mapping stay on
                // the caller's context.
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

    /**
     * The listener must be a CoreModuleThingStatistics, because every branch casts it and another
     * type fails with ClassCastException.
     */
    suspend fun loadThingStatisticsWeekly(thingId: String, listener: LoadThingStatisticsWeeklyListener) {
        when (val apiResult = thingsDataService.getDailyStatistics(thingId)) {
            is ApiResult.Success -> {
                val dtos = apiResult.data ?: throw IllegalStateException(
                        "Unexpected null data for successful load thing weekly statistics response")
                RydLog.logInfo(TAG, "Success load statistics weekly ($thingId)")
                // Each day DTO becomes one weekly day entry, and the order of the response is kept
                // in the array.
                val statistics = dtos.map {
                    ThingStatisticsWeeklyStatsDay(it)
                }.toTypedArray()
                withContext(Dispatchers.Main) {
                    (listener as CoreModuleThingStatistics).onWeeklyStatisticsLoaded(thingId, statistics)
                }
            }
            is ApiResult.Error -> {
                RydLog.logError(TAG, "Error load statistics weekly ($thingId)\nStatusCode: ${apiResult.statusCode}")
                withContext(Dispatchers.Main) {
                    val module = listener as CoreModuleThingStatistics
                    // Error and failure both schedule the same reload 6000 ms later through a new
                    // handler, so a failing request keeps retrying at that interval for as long as
                    // the reload calls back into this code.
                    TTHandler().postDelayed(DelayedStatisticsReload(module, thingId, 1), 6000L)
                }
            }
            is ApiResult.Failure -> {
                RydLog.logError(TAG, "Failure load statistics weekly ($thingId)\nThrowable: ${apiResult.throwable}")
                withContext(Dispatchers.Main) {
                    val module = listener as CoreModuleThingStatistics
                    TTHandler().postDelayed(DelayedStatisticsReload(module, thingId, 1), 6000L)
                }
            }
        }
    }

    /**
     * Forwards to the listener without switching context, so it runs on whatever dispatcher the
     * caller uses.
     */
    private suspend fun patchCarThingSucceeded(listener: PatchCarThingRequestListener) {
        listener.onSuccess()
    }

    private suspend fun patchCarThingFailed(listener: PatchCarThingRequestListener) {
        listener.onFailure()
    }

    /**
     * A rejection reports the same onFailure as a failure, so the listener cannot tell the two
     * apart.
     */
    private suspend fun patchCarThingRejected(listener: PatchCarThingRequestListener) {
        listener.onFailure()
    }

    companion object {
        /**
         * Two minutes converted to milliseconds gives 120000.
         */
        @Suppress("MagicNumber")
        private val expirationTime = TimeUnit.MINUTES.toMillis(2)
        /**
         * Used by the statistics functions; the request functions log under the same text written
         * out directly.
         */
        private const val TAG = "ThingsRepository"
    }
}
