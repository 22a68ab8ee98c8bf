/*
 * Declares Retrofit endpoints that read one account and its list of features. Each is a suspend
 * call whose result is an ApiResult typed by the decoded body and ApiErrorResponse.
 */
package com.cyvilio.native_tanktaler_android.core.account

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.model.account.Account
import com.cyvilio.native_tanktaler_android.core.model.account.feature.AccountFeature
import retrofit2.http.GET
import retrofit2.http.Path

interface AccountsApiService {
    /**
     * accountId fills {id}, and Retrofit URL-encodes it by default.
     */
    @GET("accounts/{id}")
    suspend fun getAccount(
        @Path("id") accountId: String,
    ): ApiResult<Account, ApiErrorResponse>

    @GET("accounts/{id}/features")
    suspend fun getAccountFeatures(
        @Path("id") accountId: String,
    ): ApiResult<List<AccountFeature>, ApiErrorResponse>
}
