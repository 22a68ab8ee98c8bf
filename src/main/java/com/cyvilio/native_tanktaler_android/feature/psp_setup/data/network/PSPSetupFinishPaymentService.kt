/*
 * Retrofit HEAD request to a URL the caller supplies, so only the status and headers come back.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.network

import com.cyvilio.common.api.models.ApiResult
import retrofit2.http.HEAD
import retrofit2.http.Url

interface PSPSetupFinishPaymentService {

    @HEAD
    suspend fun checkFinishPaymentUrl(
        @Url url: String
    ): ApiResult<Void, Void>
}
