/*
 * Sends log reports in the background: sendLogReport launches a coroutine in the ScopeProvider's
 * scope and returns at once. The result of LogReportDataService.sendLogReport is only written to
 * RydLog and never reaches the caller.
 */
package com.cyvilio.native_tanktaler_android.core.logreport

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportRequestBody
import com.cyvilio.native_tanktaler_android.feature.login_register.data.repository.ScopeProvider
import com.cyvilio.ryd.utils.RydLog

import kotlinx.coroutines.launch

private const val LOG_TAG = "LogReportRepository"

internal class LogReportRepository(
    private val scopeProvider: ScopeProvider,
    private val logReportDataService: LogReportDataService,
) {
    fun sendLogReport(
        body: LogReportRequestBody,
    ) {
        scopeProvider.scope.launch {
            // Success is logged as info; Error carries a status code and Failure a throwable, and
            // both are logged as errors with no retry.
            when (val response = logReportDataService.sendLogReport(body)) {
                is ApiResult.Success -> {
                    RydLog.logInfo(LOG_TAG, "Log reports successfully sent")
                }
                is ApiResult.Error -> {
                    RydLog.logError(LOG_TAG, "Unexpected error when sending log report: ${response.statusCode}")
                }
                is ApiResult.Failure -> {
                    RydLog.logError(LOG_TAG, "Unexpected failure when sending log report: ${response.throwable}")
                }
            }
        }
    }
}
