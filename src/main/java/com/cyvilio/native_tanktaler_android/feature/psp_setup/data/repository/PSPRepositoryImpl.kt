/*
 * Wraps three payment-provider HTTP calls behind a repository that turns each network response
 * into an ApiResult. Each method builds a request with NetworkRequestBuilder, sends it through the
 * shared NetworkClient and maps the outcome. A success status with a readable body becomes
 * Success. A non-success status with a readable error body becomes Error. An unreadable error body
 * becomes a ParseBodyError Failure, and anything thrown goes through handleException. The URL
 * lookup adds a second pass that rejects a successful response whose nested data is null.
 */
package com.cyvilio.native_tanktaler_android.feature.psp_setup.data.repository

import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.PSPBillingDetailsPatchDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.data.model.ProviderUrlsResponseDto
import com.cyvilio.native_tanktaler_android.feature.psp_setup.domain.repository.PSPRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.http.isSuccess

class PSPRepositoryImpl(
    private val networkClient: NetworkClient,
) : PSPRepository {

    override suspend fun getPSPSubscriptionURLs(
        providerName: String,
        paymentType: String,
        internationalMsisdn: String?
    ): ApiResult<ProviderUrlsResponseDto, String> {
        val result: ApiResult<ProviderUrlsResponseDto, String> = try {
            val builder = NetworkRequestBuilder()
            builder.path = "/payments/:p1/urls"
            builder.networkMethod = NetworkMethod.GET
            // The placeholder passed here must match the one written into path above, or the
            // provider name is not substituted.
            builder.pathParam(":p1", providerName)
            builder.queryParams(
                mapOf(
                    "method" to paymentType,
                    "phoneNumber" to internationalMsisdn
                )
            )
            builder.responseType = ProviderUrlsResponseDto::class
            builder.errorType = String::class
            val request = builder.build()
            val response = networkClient.execute(request)

            // A non-success status skips parsing as ProviderUrlsResponseDto, so body stays null
            // and control falls into the error branch below.
            val body = if (response.status.isSuccess()) {
                response.bodyOrFail<ProviderUrlsResponseDto>()
            } else {
                null
            }

            if (body != null && body.isSuccess) {
                ApiResult.Success(response.status.value, body.getOrThrow())
            } else {
                // Non-success status or unparsable success body: read the error body as text
                val errorBody = response.bodyOrFail<String>()
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrNull())
                } else {
                    // An empty message is used when the parse exception carries none.
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (t: Throwable) {
            // Because the try covers the whole request, any exception from building, executing or
            // parsing ends up here, and the when below still runs on the converted result.
            handleException(t)
        }

        // A Success whose DTO has a null data field becomes an UnknownError Failure, so callers
        // never receive Success without data. For example, a 200 response with data null yields
        // Failure("subscription response empty"). Error and Failure pass through unchanged.
        return when (result) {
            is ApiResult.Success -> {
                if (result.data?.data == null) {
                    ApiResult.Failure(NetworkError.UnknownError("subscription response empty"))
                } else {
                    result
                }
            }
            is ApiResult.Error -> result
            is ApiResult.Failure -> result
        }
    }

    override suspend fun patchBillingDetails(
        userId: String,
        billingDetailsBody: PSPBillingDetailsPatchDto
    ): ApiResult<Unit, Unit> = try {
        val builder = NetworkRequestBuilder()
        builder.path = "/users/:p1"
        builder.networkMethod = NetworkMethod.PATCH
        builder.pathParam(":p1", userId)
        builder.body = billingDetailsBody
        builder.responseType = Unit::class
        builder.errorType = Unit::class
        val request = builder.build()
        val response = networkClient.execute(request)

        if (response.status.isSuccess()) {
            val body = response.bodyOrFail<Unit>()
            // An unparsable body still counts as success for Unit responses
            if (body.isSuccess) {
                ApiResult.Success(response.status.value, body.getOrThrow())
            } else {
                // The real status code is kept even when the body cannot be read, so a 204 gives
                // Success(204, Unit).
                ApiResult.Success(response.status.value, Unit)
            }
        } else {
            val errorBody = response.bodyOrFail<Unit>()
            if (errorBody.isSuccess) {
                // The status code is carried into Error, so a 404 with a readable body gives
                // Error(404, Unit).
                ApiResult.Error(response.status.value, errorBody.getOrNull())
            } else {
                ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
            }
        }
    } catch (t: Throwable) {
        handleException(t)
    }

    /**
     * overrideBaseUrl sends this HEAD request to the caller-supplied url instead of the client's
     * default base, with path appended by the builder. HEAD responses carry no body under HTTP,
     * which is why an unreadable body on a success status still counts as Success below.
     */
    override suspend fun finishPayment(url: String, path: String): ApiResult<Unit, Unit> = try {
        val builder = NetworkRequestBuilder()
        builder.overrideBaseUrl = url
        builder.path = path
        builder.networkMethod = NetworkMethod.HEAD
        builder.responseType = Unit::class
        builder.errorType = Unit::class
        val request = builder.build()
        val response = networkClient.execute(request)

        if (response.status.isSuccess()) {
            val body = response.bodyOrFail<Unit>()
            // An unparsable body still counts as success for Unit responses
            if (body.isSuccess) {
                ApiResult.Success(response.status.value, body.getOrThrow())
            } else {
                ApiResult.Success(response.status.value, Unit)
            }
        } else {
            // Failure statuses are read the same way as in patchBillingDetails: a readable body
            // gives Error with the status, otherwise ParseBodyError.
            val errorBody = response.bodyOrFail<Unit>()
            if (errorBody.isSuccess) {
                ApiResult.Error(response.status.value, errorBody.getOrNull())
            } else {
                ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
            }
        }
    } catch (t: Throwable) {
        handleException(t)
    }

    companion object {
        private const val LOG_TAG = "PSPRepository"
    }
}
