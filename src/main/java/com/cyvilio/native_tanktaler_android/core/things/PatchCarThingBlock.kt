/*
 * Sends the car patch DTO's mapped body as an update for one thing through the repository's data
 * service, then reports the result to a listener. run must be called from a coroutine. It awaits
 * updateThing, logs the outcome under one tag, then switches to Dispatchers.Main for the callback.
 * Error and Failure both end in onFailure, so the listener cannot tell them apart.
 */
package com.cyvilio.native_tanktaler_android.core.things

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.pair.CarPatchDto
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val THINGS_REPOSITORY = "ThingsRepository"

internal class PatchCarThingBlock(
    private val dto: CarPatchDto,
    private val repository: ThingsRepository,
    private val thingId: String,
    private val listener: PatchCarThingRequestListener,
) {

    suspend fun run() {
        // toMutableMap passes updateThing a fresh copy of the mapped body on every run.
        val result = repository.thingsDataService.updateThing(thingId, dto.getMappedBody().toMutableMap())
        when (result) {
            is ApiResult.Success -> {
                RydLog.logInfo(THINGS_REPOSITORY, "Success patch car ($thingId)")

                // Callback's should be invoked on the main thread
                withContext(Dispatchers.Main) {
                    listener.onSuccess()
                }
            }
            is ApiResult.Error -> {
                // Error carries a status code and Failure a throwable; only the log lines differ
                // between them.
                RydLog.logError(THINGS_REPOSITORY, "Error patch car ($thingId)\nStatusCode: ${result.statusCode}")

                // Callback's should be invoked on the main thread
                withContext(Dispatchers.Main) {
                    listener.onFailure()
                }
            }
            is ApiResult.Failure -> {
                RydLog.logError(THINGS_REPOSITORY, "Failure patch car ($thingId)\nThrowable: ${result.throwable}")

                // Callback's should be invoked on the main thread
                withContext(Dispatchers.Main) {
                    listener.onFailure()
                }
            }
        }
    }
}
