/*
 * Wraps an API service so that each call runs on the IO dispatcher and reports only a Boolean:
 * true on success, false after logging on an error or failure. The companion holds two shared
 * helpers. One turns any ApiResult into that Boolean, and the other builds a request body from an
 * optional Location. Extension functions in the same package reuse both helpers.
 */
package com.cyvilio.native_tanktaler_android.core.ecall

import android.location.Location
import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.Driver
import com.cyvilio.native_tanktaler_android.core.model.thing.features.PatchECallActiveRequestBody
import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class XCallRepository(
    internal val xCallAPIService: XCallAPIService
) {
    /**
     * These helpers take the repository as an argument, so extension functions can log against the
     * instance they were called on.
     */
    companion object {
        /**
         * Impl convenience function to quickly evaluate common results from the [xCallAPIService].
         */
        @JvmStatic
        internal fun checkResult(receiver: XCallRepository, result: ApiResult<*, *>, errMessage: String) = when (result) {
            is ApiResult.Success -> {
                true
            }
            is ApiResult.Error -> {
                // An Error carries an HTTP-style status code, so only that code is logged with the
                // message.
                RydLog.logError(receiver, "$errMessage: ${result.statusCode}")
                false
            }
            is ApiResult.Failure -> {
                // A Failure carries a throwable instead of a status code, and it is logged on a
                // new line after the message.
                RydLog.logError(receiver, "$errMessage:\n${result.throwable}")
                false
            }
        }

        /**
         * Converts a [Location] to a [Map]; a missing location gives an empty map.
         */
        @JvmStatic
        internal fun locationToMap(location: Location?): Map<String, Any> {
            // Callers send this empty map as the body, so a request is still made when no fix is
            // known.
            return if (location == null) {
                emptyMap()
            } else {
                // Location.time is epoch milliseconds, and it is sent in server date format;
                // accuracy is the horizontal radius in metres.
                val locationMap = mapOf(
                    "sampleTime" to CalendarUtils.formatServerDate(location.time),
                    "lat" to location.latitude,
                    "lon" to location.longitude,
                    "accuracy" to location.accuracy
                )

                locationMap
            }
        }
    }

    internal suspend fun addDriver(label: String, driver: Driver): Boolean = withContext(Dispatchers.IO) {
        when (val result = xCallAPIService.addDriver(label, driver)) {
            is ApiResult.Failure, is ApiResult.Error -> {
                checkResult(this@XCallRepository, result, "Failed to add driver")
            }
            else -> {
                checkResult(this@XCallRepository, result, "Failed to add driver")
            }
        }
    }

    internal suspend fun patchECallActive(
        label: String,
        body: PatchECallActiveRequestBody
    ): Boolean = withContext(Dispatchers.IO) {
        // This sends the request through the service's setECallActive endpoint.
        when (val result = xCallAPIService.setECallActive(label, body)) {
            is ApiResult.Failure, is ApiResult.Error -> {
                checkResult(this@XCallRepository, result, "Failed to patch ECall active state")
            }
            else -> {
                checkResult(this@XCallRepository, result, "Failed to patch ECall active state")
            }
        }
    }

    internal suspend fun removeDriver(label: String, driverId: String): Boolean = withContext(Dispatchers.IO) {
        when (val result = xCallAPIService.removeDriver(label, driverId)) {
            is ApiResult.Failure, is ApiResult.Error -> {
                checkResult(this@XCallRepository, result, "Failed to remove driver")
            }
            else -> {
                checkResult(this@XCallRepository, result, "Failed to remove driver")
            }
        }
    }
}
