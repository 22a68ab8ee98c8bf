/*
 * Fetches the referral voucher code and the referral-program participation from the backend, each
 * through one suspend call that runs on the IO dispatcher from the injected provider. Both methods
 * follow the same path: build a request with NetworkRequestBuilder, execute it on NetworkClient,
 * turn the response into an ApiResult, then map that to a RydResult holding a domain model. Every
 * non-success outcome (error status, unreadable body or thrown exception) becomes
 * RydResult.Error(Unit), so callers get neither status nor reason. The class keeps no state
 * between calls, so the two methods can be called in any order.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.common.coroutines.CoroutinesDispatcherProvider
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.ReferAFriendParticipationDTO
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.ReferralCodeDto
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.toReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.toReferralCode
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferralCode
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.ReferAFriendRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.http.isSuccess
import kotlinx.coroutines.withContext

class ReferAFriendRepositoryImpl(
    private val networkClient: NetworkClient,
    private val coroutineDispatcherProvider: CoroutinesDispatcherProvider
) : ReferAFriendRepository {

    /**
     * Sends a PUT to the referral-code endpoint and converts the returned ReferralCodeDto to a
     * ReferralCode with toReferralCode.
     */
    override suspend fun createVoucherCode(): RydResult<ReferralCode, Unit> {
        return withContext(coroutineDispatcherProvider.io) {
            val result: ApiResult<ReferralCodeDto, Unit> = try {
                // The request declares ReferralCodeDto as the success type and Unit as the error
                // type, the same types later read with bodyOrFail.
                val builder = NetworkRequestBuilder("/v4/vouchers/referral-code")
                builder.networkMethod = NetworkMethod.PUT
                builder.responseType = ReferralCodeDto::class
                builder.errorType = Unit::class
                val response = networkClient.execute(builder.build())
                // The success body is only parsed for 2xx responses
                val body: Result<ReferralCodeDto>? = if (response.status.isSuccess()) {
                    response.bodyOrFail<ReferralCodeDto>()
                } else {
                    null
                }
                // A null body means a non-2xx status, and a failed Result means a 2xx whose
                // payload did not parse. Both cases fall through to reading the error body.
                if (body != null && body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    // This branch also runs for a 2xx whose payload failed to parse, so a 200
                    // whose body then reads as Unit becomes ApiResult.Error carrying status 200.
                    val errorBody = response.bodyOrFail<Unit>()
                    if (errorBody.isSuccess) {
                        ApiResult.Error(response.status.value, errorBody.getOrThrow())
                    } else {
                        // The message is an empty string when the parse exception has no message.
                        ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                    }
                }
            } catch (e: Throwable) {
                // Any throwable from building, executing or reading the request goes to
                // handleException, and the ApiResult it returns becomes the result.
                handleException(e)
            }
            // Error and Failure both reduce to RydResult.Error(Unit), which drops the status code
            // and the parse message.
            when (result) {
                is ApiResult.Error, is ApiResult.Failure -> RydResult.Error(Unit)
                is ApiResult.Success -> RydResult.Success(result.data.toReferralCode())
            }
        }
    }

    /**
     * Follows the same flow as createVoucherCode, but sends a GET to the participation endpoint
     * and converts the DTO with toReferAFriendParticipation.
     */
    override suspend fun getParticipation(): RydResult<ReferAFriendParticipation, Unit> {
        return withContext(coroutineDispatcherProvider.io) {
            val result: ApiResult<ReferAFriendParticipationDTO, Unit> = try {
                val builder = NetworkRequestBuilder("/v4/vouchers/referral-program-participation")
                builder.networkMethod = NetworkMethod.GET
                builder.responseType = ReferAFriendParticipationDTO::class
                builder.errorType = Unit::class
                val response = networkClient.execute(builder.build())
                // The success body is only parsed for 2xx responses
                val body: Result<ReferAFriendParticipationDTO>? = if (response.status.isSuccess()) {
                    response.bodyOrFail<ReferAFriendParticipationDTO>()
                } else {
                    null
                }
                // As above, only a 2xx with a DTO that parsed becomes Success. Every other
                // response falls through to the error-body read.
                if (body != null && body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    val errorBody = response.bodyOrFail<Unit>()
                    if (errorBody.isSuccess) {
                        ApiResult.Error(response.status.value, errorBody.getOrThrow())
                    } else {
                        ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                    }
                }
            } catch (e: Throwable) {
                handleException(e)
            }
            // Only Success keeps its data. Every other outcome becomes RydResult.Error(Unit).
            when (result) {
                is ApiResult.Error, is ApiResult.Failure -> RydResult.Error(Unit)
                is ApiResult.Success -> RydResult.Success(result.data.toReferAFriendParticipation())
            }
        }
    }

}
