/*
 * Retrofit endpoint posting a log report body to /crashes; the leading slash replaces any base URL
 * path.
 */
package com.cyvilio.native_tanktaler_android.core.logreport

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.logreport.LogReportRequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface LogReportDataService {
    @POST("/crashes")
    suspend fun sendLogReport(
        @Body body: LogReportRequestBody
    ): ApiResult<Void, Void>
}
