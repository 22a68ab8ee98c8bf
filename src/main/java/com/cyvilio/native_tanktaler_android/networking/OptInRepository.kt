/*
 * Sends an opt-in to the server on the IO dispatcher and reduces the ApiResult to a Boolean.
 * Success gives true, while an error response or a failed call is logged and gives false.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OptInRepository(private val dataService: OptInAPIService) {
    suspend fun setOptIn(body: OptInRequestBody) = withContext(Dispatchers.IO) {
        when (val result = dataService.postOptIn(body)) {
            is ApiResult.Success -> {
                return@withContext true
            }
            is ApiResult.Error -> {
                // Error carries the server's error value and Failure carries a throwable; both
                // branches only log and then fall through to the false return.
                RydLog.logError(this@OptInRepository, """Failed to optin.
${result.error}""")
            }
            is ApiResult.Failure -> {
                RydLog.logError(this@OptInRepository, """Failed to optin.
${result.throwable}""")
            }
        }

        return@withContext false
    }
}
