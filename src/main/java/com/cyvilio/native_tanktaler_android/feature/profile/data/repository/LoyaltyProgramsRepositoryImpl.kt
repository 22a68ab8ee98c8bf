/*
 * Fetches loyalty programs with a GET request to the v4/loyalty-subscriptions endpoint and turns
 * them into domain models. getLoyaltyPrograms sends the request through the injected NetworkClient
 * and decodes a 2xx body as DTOs. It falls back to parseErrorBody when the status is not 2xx or
 * the list does not decode. Thrown exceptions become a result through handleException. The result
 * is then mapped, logged and returned as Success, Error or Failure.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.native_tanktaler_android.feature.profile.data.mapper.LoyaltyProgramDtoMapper
import com.cyvilio.native_tanktaler_android.feature.profile.data.model.LoyaltyProgramDto
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.LoyaltyProgram
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.LoyaltyProgramsRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.utils.RydLog
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

internal class LoyaltyProgramsRepositoryImpl(
    private val networkClient: NetworkClient,
) : LoyaltyProgramsRepository {
    companion object {
        private const val LOG_TAG = "LoyaltyProgramsRepository"
    }

    override suspend fun getLoyaltyPrograms(): ApiResult<List<LoyaltyProgram>, Unit> {
        // Errors in building, executing or decoding the request come back as an ApiResult instead
        // of being thrown.
        val apiResult: ApiResult<List<LoyaltyProgramDto>?, Unit> = try {
            val builder = NetworkRequestBuilder("v4/loyalty-subscriptions")
            builder.networkMethod = NetworkMethod.GET
            builder.responseType = List::class
            builder.errorType = Unit::class
            val response: HttpResponse = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val body: Result<List<LoyaltyProgramDto>> = response.bodyOrFail<List<LoyaltyProgramDto>>()
                if (body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    // A body that does not parse as the expected list is read as an error body
                    parseErrorBody(response)
                }
            } else {
                // A non-2xx status such as 404 becomes Error with that status when the body
                // decodes as Unit.
                parseErrorBody(response)
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (apiResult) {
            is ApiResult.Success -> {
                RydLog.logDebug(LOG_TAG, "Loyalty programs successfully received")

                // A null list maps to an empty list, so callers never receive null data.
                val programs = apiResult.data?.map(LoyaltyProgramDtoMapper::transform) ?: emptyList()

                // The status is always 200 here, so a 204 response is also reported as 200.
                ApiResult.Success(200, programs)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(LOG_TAG,  "Unexpected error when getting loyalty programs: ${apiResult.statusCode}")
                apiResult
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(LOG_TAG,  "Unexpected failure when getting loyalty programs: ${apiResult.exception}")
                apiResult
            }
        }
    }

    /**
     * If the body does not decode as Unit, the result is Failure with a ParseBodyError holding the
     * exception message, not Error.
     */
    private suspend fun parseErrorBody(response: HttpResponse): ApiResult<List<LoyaltyProgramDto>?, Unit> {
        val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
        return if (errorBody.isSuccess) {
            ApiResult.Error(response.status.value, errorBody.getOrThrow())
        } else {
            ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
        }
    }
}
