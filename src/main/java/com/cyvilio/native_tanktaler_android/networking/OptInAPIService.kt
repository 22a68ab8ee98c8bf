/*
 * Retrofit endpoint that POSTs an opt-in request body to the relative path "optins"; both the
 * success and the error payload types are Void.
 */
package com.cyvilio.native_tanktaler_android.networking

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.OptInRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface OptInAPIService {
    @POST("optins")
    suspend fun postOptIn(@Body optInParameters: OptInRequestBody): ApiResult<Void, Void>
}
