/*
 * Account repository that serves account and account-feature data from local DAOs and refreshes it
 * from the network. loadAccount returns the first value of observeAccount, which may emit a fresh
 * cached account, may run a guarded refresh that stores the result, and then mirrors the DAO's
 * account stream. loadAccountFeatures runs under its own mutex on the IO dispatcher: it returns
 * cached features younger than cacheTime, or else fetches, stores and returns them. The companion
 * supplies Gson type adapters for feature models.
 */
package com.cyvilio.native_tanktaler_android.core.data.repository

import com.cyvilio.common.api.typeAdapters.GsonEnumMapper
import com.cyvilio.common.api.typeAdapters.GsonEnumTypeAdapter
import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccount
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao
import com.cyvilio.native_tanktaler_android.core.data.datasource.toLocalAccountFeature
import com.cyvilio.native_tanktaler_android.core.data.datasource.toAccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.datasource.toLocalAccount
import com.cyvilio.native_tanktaler_android.core.data.datasource.toAccount
import com.cyvilio.native_tanktaler_android.core.data.mapper.AccountDtoMapper
import com.cyvilio.native_tanktaler_android.core.data.model.ApiErrorResponse
import com.cyvilio.native_tanktaler_android.core.data.model.account.AccountDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureDto
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureInterfaceAdapter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPPaymentStatus
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeaturePSPProviderMethodType
import com.cyvilio.native_tanktaler_android.core.domain.model.Account
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.repository.AccountRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException

import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Suppress("TooManyFunctions", "MaxLineLength")
class AccountRepositoryImpl(
    private val networkClient: NetworkClient,
    private val accountDao: LocalAccountDao,
    private val accountFeaturesDao: LocalAccountFeatureDao,
    private val coroutinesDispatcherProvider: CoroutinesDispatcherProvider
) : AccountRepository {

    /**
     * Serializes loadAccountFeatures, so a second caller waits and then reads whatever the first
     * caller cached instead of fetching again.
     */
    private val refreshAccountFeaturesMutex = Mutex()
    /**
     * observeAccount checks isLocked before taking this lock, so a refresh that finds one already
     * running is skipped rather than queued.
     */
    private val refreshAccountMutex = Mutex()

    /**
     * Freshness window for both accounts and features: one day, 86,400,000 ms.
     */
    private var cacheTime = TimeUnit.DAYS.toMillis(1)

    /**
     * Stores the domain Account in its local entity form via the DAO.
     */
    private suspend fun cacheAccount(account: Account) {
        accountDao.cacheAccount(account.toLocalAccount())
    }

    private suspend fun cacheAccountFeatures(accountFeatures: List<AccountFeatureDto>) {
        accountFeaturesDao.cacheAccountFeatures(accountFeatures.map { it.toLocalAccountFeature() })
    }

    /**
     * Fetches one account with GET accounts/{id}. It gives Success with the parsed body, Error
     * with the parsed error body, Failure(ParseBodyError) if neither body parses, or whatever
     * handleException makes of a thrown exception.
     */
    private suspend fun refreshAccount(accountId: String): ApiResult<AccountDto, ApiErrorResponse> {
        try {
            val request = NetworkRequestBuilder("accounts/:p1").apply {
                networkMethod = NetworkMethod.GET
                pathParam(":p1", accountId)
            }.build()
            val response: HttpResponse = networkClient.execute(request)
            if (response.status.isSuccess()) {
                val body: Result<AccountDto> = response.bodyOrFail<AccountDto>()
                if (body.isSuccess) {
                    return ApiResult.Success(response.status.value, body.getOrThrow())
                }
            }
            // Unsuccessful status or unreadable success body: read the error body instead
            val errorBody: Result<ApiErrorResponse> = response.bodyOrFail<ApiErrorResponse>()
            return if (errorBody.isSuccess) {
                ApiResult.Error(response.status.value, errorBody.getOrThrow())
            } else {
                // Falls back to an empty message when the parse exception carries none.
                ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
            }
        } catch (exception: Throwable) {
            return handleException(exception)
        }
    }

    /**
     * Same flow as refreshAccount, for GET accounts/{id}/features, parsing a list of feature DTOs.
     */
    private suspend fun refreshAccountFeatures(accountId: String): ApiResult<List<AccountFeatureDto>, ApiErrorResponse> {
        try {
            val request = NetworkRequestBuilder("accounts/:p1/features").apply {
                networkMethod = NetworkMethod.GET
                pathParam(":p1", accountId)
            }.build()
            val response: HttpResponse = networkClient.execute(request)
            if (response.status.isSuccess()) {
                val body: Result<List<AccountFeatureDto>> = response.bodyOrFail<List<AccountFeatureDto>>()
                if (body.isSuccess) {
                    return ApiResult.Success(response.status.value, body.getOrThrow())
                }
            }
            // Unsuccessful status or unreadable success body: read the error body instead
            val errorBody: Result<ApiErrorResponse> = response.bodyOrFail<ApiErrorResponse>()
            return if (errorBody.isSuccess) {
                ApiResult.Error(response.status.value, errorBody.getOrThrow())
            } else {
                ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
            }
        } catch (exception: Throwable) {
            return handleException(exception)
        }
    }

    /**
     * Inclusive age check; null is never valid. Example: cacheTime 86,400,000 and now 100,000,000
     * give a threshold of 13,600,000, so createdDate 20,000,000 passes and 10,000,000 fails.
     */
    fun isAccountValid(localAccount: LocalAccount?, cacheTime: Long): Boolean {
        return localAccount != null && localAccount.createdDate >= System.currentTimeMillis() - cacheTime
    }

    override suspend fun loadAccount(
        accountId: String?,
        forceRefresh: Boolean
    ): ApiResult<Account, ApiErrorResponse> {
        // The first emission wins: a fresh cached account, a refresh Error or Failure, or else the
        // first non-null DAO row. With no cache and no refresh, this suspends until a row exists.
        return observeAccount(accountId, forceRefresh).first()
    }

    override suspend fun loadAccountFeatures(
        accountId: String?,
        forceRefresh: Boolean
    ): ApiResult<List<AccountFeatureDto>, ApiErrorResponse> {
        // The cache check, the fetch and the store all happen under one lock on the IO dispatcher.
        return withContext(coroutinesDispatcherProvider.io) {
            refreshAccountFeaturesMutex.withLock {
                // Staleness is judged per feature, so a partly stale cache yields only its fresh
                // entries.
                val cachedAccountFeatures = accountFeaturesDao
                    .getAllAccountFeatures()
                    .filter { it.createdAt >= System.currentTimeMillis() - cacheTime }
                    .map { it.toAccountFeatureDto() }

                // An empty fresh cache always leads to a fetch, even without forceRefresh.
                if (cachedAccountFeatures.isNotEmpty() && !forceRefresh) {
                    return@withContext ApiResult.Success(
                        statusCode = 200,
                        data = cachedAccountFeatures
                    )
                }

                // Without an explicit id, the first stored account's id is used; if there is no
                // stored account, a Failure is returned below.
                val validAccountId = accountId ?: accountDao.getAllAccounts().firstOrNull()?.id

                if (validAccountId == null) {
                    return@withContext ApiResult.Failure(
                        NetworkError.UnknownError("No account ID was found")
                    )
                }

                val response = refreshAccountFeatures(validAccountId)
                if (response is ApiResult.Success) {
                    // Only successful fetches are cached; Error and Failure results are returned
                    // without touching the cache.
                    cacheAccountFeatures(response.data)
                }
                return@withContext response
            }
        }
    }

    override suspend fun observeAccount(
        accountId: String?,
        forceRefresh: Boolean
    ): Flow<ApiResult<Account, ApiErrorResponse>> {
        // Read once when observeAccount is called, not on each collection. A null id reads the
        // account through getAccount() instead of looking it up by id.
        val savedAccount = if (accountId != null) accountDao.getAccountById(accountId) else accountDao.getAccount()
        return flow {
            // send the cache first every time if it is valid
            if (isAccountValid(savedAccount, cacheTime) && !forceRefresh) {
                // savedAccount is non-null here because isAccountValid returned true.
                emit(ApiResult.Success(200, savedAccount!!.toAccount()))
            }

            // A refresh runs only when forced, an id is given and no refresh is running. A forced
            // call with a null id emits neither the cache nor a refresh result and goes straight
            // to the DAO stream.
            if (forceRefresh && !refreshAccountMutex.isLocked && accountId != null) {
                refreshAccountMutex.withLock {
                    val response = refreshAccount(accountId)
                    when (response) {
                        is ApiResult.Failure -> emit(ApiResult.Failure(response.exception))
                        is ApiResult.Error -> {
                            // Rebuilds the error from the response's error message and status
                            // code, which are copied into both the result and the new
                            // ApiErrorResponse.
                            emit(ApiResult.Error(response.statusCode, ApiErrorResponse(response.error?.message, response.statusCode)))
                        }
                        is ApiResult.Success -> {
                            // Success is not emitted here; the mapped account is cached and
                            // reaches collectors through the DAO stream below.
                            cacheAccount(AccountDtoMapper.transform(response.data))
                        }
                    }
                }
            }
            // Mirrors the DAO's account stream without an id filter, skipping null rows and
            // wrapping each row as Success with status 200.
            emitAll(
                accountDao
                    .observeAccount()
                    .filterNotNull()
                    .map {
                        ApiResult.Success(200, it.toAccount())
                    }
            )
        }
    }

    /**
     * Never emits an error: a null feature list from the DAO becomes an empty list.
     */
    override fun observeAccountFeatures(): Flow<RydResult<List<AccountFeatureDto>, Unit>> =
        accountFeaturesDao
            .getAllAccountFeaturesAsFlow()
            .map {
                RydResult.Success(it.orEmpty().map { it.toAccountFeatureDto() })
            }

    internal companion object {

        /**
         * The getter builds a new array on each access. Feature DTOs go through
         * AccountFeatureInterfaceAdapter, and the two enums go through GsonEnumTypeAdapter, each
         * with a mapper built from the enum class and UNKNOWN or NOT_CONFIGURED.
         */
        @JvmStatic
        val typeAdapterPairs: Array<Pair<Type, Any>>
            get() = arrayOf(
                AccountFeatureDto::class.java to AccountFeatureInterfaceAdapter(),
                AccountFeaturePSPProviderMethodType::class.java to GsonEnumTypeAdapter(
                    GsonEnumMapper(
                        AccountFeaturePSPProviderMethodType::class.java,
                        AccountFeaturePSPProviderMethodType.UNKNOWN
                    )
                ),
                AccountFeaturePSPPaymentStatus::class.java to GsonEnumTypeAdapter(
                    GsonEnumMapper(
                        AccountFeaturePSPPaymentStatus::class.java,
                        AccountFeaturePSPPaymentStatus.NOT_CONFIGURED
                    )
                )
            )
    }
}
