package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.GenericDataWrapper
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThing
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingDto
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeature
import com.cyvilio.native_tanktaler_android.core.model.thing.CarThingFeatureDto
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatus
import com.cyvilio.native_tanktaler_android.core.model.thing.ThingStatusDto
import com.cyvilio.native_tanktaler_android.core.model.thing.mapper.CarThingFeatureDtoMapper
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Turns ThingsDataService results into domain models. Every request maps Error and Failure to null
 * after logging, so callers only tell loaded from not loaded.
 */
internal class ThingsRepository(
    private val scopeProvider: ScopeProvider,
    private val thingsDataService: ThingsDataService,
) {

    internal var carThingCache: MutableMap<String, CarThing> = mutableMapOf()
    internal var carThingFeaturesCache: MutableMap<String, List<CarThingFeature>> = mutableMapOf()
    internal var carThingStatusCache: MutableMap<String, ThingStatus> = mutableMapOf()

    companion object {
        // Two minutes, that is 120000 ms.
        @Suppress("MagicNumber")
        private val expirationTime = TimeUnit.MINUTES.toMillis(2)
    }

    /**
     * A success without a body throws IllegalStateException instead of returning null, so an empty
     * success is not mistaken for a failed load.
     */
    suspend fun requestCarStatus(thingId: String): ThingStatus? = when (
        val request = thingsDataService.getStatus(thingId)
    ) {
        is ApiResult.Success -> {
            // The status is nested one level deeper than car or features, so both the wrapper and
            // its inner data must be non-null.
            val data: GenericDataWrapper<ThingStatusDto>? = request.data
            checkNotNull(data?.data) {
                "Unexpected null data for successful load thing status response"
            }.also {
                RydLog.logInfo("ThingsRepository", "Success load status ($thingId)")
            }.let(::ThingStatus)
        }
        is ApiResult.Error -> {
            RydLog.logError("ThingsRepository", "Error load status ($thingId)\nStatusCode: ${request.statusCode}")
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

    /**
     * Each DTO goes through CarThingFeatureDtoMapper. An empty list stays empty and is still a
     * success, unlike null.
     */
    suspend fun requestCarThingFeatures(thingId: String): List<CarThingFeature>? = when (
        val request = thingsDataService.getFeatures(thingId)
    ) {
        is ApiResult.Success -> {
            val data: List<CarThingFeatureDto>? = request.data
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

    /**
     * Returns at once. The result reaches only the listener, from a coroutine in the provider's
     * scope. The callee takes the DTO before the thingId.
     */
    fun patchCarThing(thingId: String, carPatchDto: CarPatchDto, listener: PatchCarThingRequestListener) {
        scopeProvider.scope.launch { patchCarThingRequest(carPatchDto, thingId, listener) }
    }
}
