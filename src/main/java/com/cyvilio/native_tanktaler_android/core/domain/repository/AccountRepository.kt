/*
 * Declares the account contract: the one-shot loads return an ApiResult with an ApiErrorResponse
 * error, while the observers return flows. The parameterless feature observer instead wraps its
 * list in RydResult with Unit as the error type.
 */
package com.cyvilio.native_tanktaler_android.core.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.domain.model.Account
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow

/**
 * The account and its features, cached in the local database. A null accountId means the first
 * stored account.
 */
interface AccountRepository {

    fun observeAccountFeatures(): Flow<RydResult<List<AccountFeatureDto>, Unit>>
    suspend fun loadAccountFeatures(accountId: String?, forceRefresh: Boolean): ApiResult<List<AccountFeatureDto>, ApiErrorResponse>

    suspend fun loadAccount(accountId: String?, forceRefresh: Boolean): ApiResult<Account, ApiErrorResponse>
    /**
     * This is a suspend function that returns a Flow, so it must be called inside a coroutine
     * before the flow can be collected.
     */
    suspend fun observeAccount(accountId: String?, forceRefresh: Boolean): Flow<ApiResult<Account, ApiErrorResponse>>

}
