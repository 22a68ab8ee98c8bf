/*
 * Supplies app params, serving a stored copy while it is at most a day old and otherwise fetching
 * them from the server. loadParams runs on the IO dispatcher, checks storage first, and on a miss
 * or stale entry calls getRemoteData, maps the DTO and stores the result with a new timestamp.
 * Params and timestamp sit under two separate storage keys. Every server error or network failure
 * becomes an error result with no detail.
 */
package com.cyvilio.native_tanktaler_android.feature.params.data.repository

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.params.ParamsDto
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.params.data.mapper.toParams
import com.cyvilio.native_tanktaler_android.feature.params.data.model.LocalParams
import com.cyvilio.native_tanktaler_android.feature.params.domain.model.Params
import com.cyvilio.native_tanktaler_android.feature.params.domain.repository.ParamsRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.http.isSuccess
import kotlinx.coroutines.withContext

internal class ParamsRepositoryImpl(
    private val networkClient: NetworkClient,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider,
    private val rydStorage: RydStorage,
) : ParamsRepository {

    private fun cacheData(data: Params) {
        val localParams = LocalParams(data, System.currentTimeMillis())

        // Data and timestamp are written in two separate blocking calls, and getCachedData needs
        // both of them.
        rydStorage.storageV2.storeObjectBlocking(Params::class.java, localParams.data, CACHE_KEY_PARAMS)
        rydStorage.storageV2.storeObjectBlocking(
            Long::class.java,
            localParams.cacheTimeInMillis,
            CACHE_KEY_TIMESTAMP,
        )
    }

    /**
     * Returns null when either key is missing, so a half-written entry counts as no cache.
     */
    private fun getCachedData(): LocalParams? {
        val data = rydStorage.storageV2.loadParsedObject(
            Params::class.java,
            CACHE_KEY_PARAMS,
        ) ?: return null
        val timestamp = rydStorage.storageV2.loadBlocking(
            Long::class.java,
            CACHE_KEY_TIMESTAMP,
        ) ?: return null

        return LocalParams(data, timestamp)
    }

    private suspend fun getRemoteData(): ApiResult<ParamsDto, Unit> {
        val builder = NetworkRequestBuilder(REL_PATH_PARAMS)
        builder.networkMethod = NetworkMethod.GET
        builder.responseType = ParamsDto::class
        builder.errorType = Unit::class
        return try {
            val response = networkClient.execute(builder.build())
            // The only path to Success is a 2xx status whose body parses as ParamsDto.
            if (response.status.isSuccess()) {
                val bodyResult = response.bodyOrFail<ParamsDto>()
                if (bodyResult.isSuccess) {
                    return ApiResult.Success(response.status.value, bodyResult.getOrThrow())
                }
            }
            // Failed responses and unparsable success bodies are read as the error body
            val errorResult = response.bodyOrFail<Unit>()
            if (errorResult.isSuccess) {
                ApiResult.Error(response.status.value, errorResult.getOrThrow())
            } else {
                // When even the Unit error body cannot be read, the parse exception's message
                // becomes a ParseBodyError, or an empty message if there is none.
                ApiResult.Failure(NetworkError.ParseBodyError(errorResult.exceptionOrNull()?.message ?: ""))
            }
        } catch (e: Throwable) {
            // Exceptions thrown while sending the request or reading the response are turned into
            // an ApiResult by handleException.
            handleException(e)
        }
    }

    override suspend fun loadParams(): RydResult<Params, Unit> =
        withContext(coroutinesDispatcherProvider.io) {
            // Try get from cache
            val cachedData = getCachedData()
            // A stale entry is skipped, and it is not used as a fallback if the remote fetch then
            // fails.
            if (cachedData != null && cachedData.isValid()) {
                return@withContext RydResult.Success(cachedData.data)
            }
            // Try get from remote
            return@withContext when (val apiResult = getRemoteData()) {
                is ApiResult.Success -> {
                    val result = apiResult.data.toParams()

                    // Only successful fetches are stored, and storing restarts the one-day
                    // validity window.
                    cacheData(result)

                    RydResult.Success(result)
                }
                is ApiResult.Error -> RydResult.Error(Unit)
                is ApiResult.Failure -> RydResult.Error(Unit)
            }
        }

    private companion object {

        private const val CACHE_KEY_PARAMS = "params"
        private const val CACHE_KEY_TIMESTAMP = "paramsTimestamp"

        private const val REL_PATH_PARAMS = "/params"
    }
}
