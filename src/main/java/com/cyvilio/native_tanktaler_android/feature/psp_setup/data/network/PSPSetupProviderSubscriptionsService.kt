/*
 * Retrofit endpoint that fetches URLs for a payment provider, given the method and phone number,
 * as a ProviderUrlsResponseDto.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.network

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsResponseDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PSPSetupProviderSubscriptionsService {

    /**
     * Both query values are non-null Strings, so Retrofit always appends method and phoneNumber to
     * the URL.
     */
    @GET("/payments/{paymentProvider}/urls")
    suspend fun getProviderUrls(
        @Path("paymentProvider") paymentProvider: String,
        @Query("method") paymentMethod: String,
        @Query("phoneNumber") phoneNumber: String
    ): ApiResult<ProviderUrlsResponseDto, Void>
}
