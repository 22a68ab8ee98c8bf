/*
 * Posts a checkout request to the session-config endpoint through the shared NetworkClient and
 * turns the outcome into a CreateAmazonCheckoutSessionState. The work has two stages. First, the
 * HTTP status and body are folded into an ApiResult. Then that ApiResult is mapped either to
 * Success carrying the domain session or to Error carrying a message. Anything thrown inside the
 * request block is handed to handleException and does not escape directly.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.data.repository

import com.cyvilio.native_tanktaler_android.feature.torrilor.data.mapper.AmazonCheckoutSessionDtoMapper
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AmazonCheckoutSessionDto
import com.cyvilio.native_tanktaler_android.feature.torrilor.data.model.AmazonCreateCheckoutSessionRequestBody
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.model.CreateAmazonCheckoutSessionState
import com.cyvilio.native_tanktaler_android.feature.torrilor.domain.repository.AmazonPayRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

internal class AmazonPayRepositoryImpl(
    private val networkClient: NetworkClient,
): AmazonPayRepository {
    override suspend fun createCheckoutSession(
        checkoutBody: AmazonCreateCheckoutSessionRequestBody
    ): CreateAmazonCheckoutSessionState {
        // The request is a POST carrying the caller's body. Responses are typed as
        // AmazonCheckoutSessionDto and errors as Unit, matching the bodyOrFail reads below.
        val builder = NetworkRequestBuilder(path = "v4/amazon-pay/session-config")
        builder.networkMethod = NetworkMethod.POST
        builder.body = checkoutBody
        builder.responseType = AmazonCheckoutSessionDto::class
        builder.errorType = Unit::class

        val result: ApiResult<AmazonCheckoutSessionDto, Unit> = try {
            val response: HttpResponse = networkClient.execute(builder.build())
            if (!response.status.isSuccess()) {
                // Non-2xx: parse the body as the error type
                val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                // If the Unit read succeeds, the status code is kept in ApiResult.Error. If it
                // fails, the parse exception's message becomes a ParseBodyError failure.
                if (errorBody.isSuccess) {
                    ApiResult.Error(response.status.value, errorBody.getOrNull())
                } else {
                    ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                }
            } else {
                val data: Result<AmazonCheckoutSessionDto> = response.bodyOrFail<AmazonCheckoutSessionDto>()
                if (data.isSuccess) {
                    // getOrThrow is safe here because isSuccess was just checked. For example, a
                    // 200 with a valid body yields Success(200, dto).
                    ApiResult.Success(response.status.value, data.getOrThrow())
                } else {
                    // Success body could not be parsed: fall back to reading it as the error type
                    val errorBody: Result<Unit> = response.bodyOrFail<Unit>()
                    // A 2xx whose body is not a valid DTO still ends as Error with that 2xx code,
                    // for example Error(200, ...), when the Unit read succeeds.
                    if (errorBody.isSuccess) {
                        ApiResult.Error(response.status.value, errorBody.getOrNull())
                    } else {
                        ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures thrown by execute or by the body reads, such as a lost connection, are
            // converted here.
            handleException(e)
        }

        // Collapses the three ApiResult cases into two states. Error and Failure both become
        // CreateAmazonCheckoutSessionState.Error, differing only in the message source: the error
        // value's toString or the exception message.
        return when (result) {
            is ApiResult.Error -> CreateAmazonCheckoutSessionState.Error(result.error.toString())
            is ApiResult.Failure -> CreateAmazonCheckoutSessionState.Error(result.exception.message ?: "")
            is ApiResult.Success -> {
                // A Success whose data is null is reported as an Error with a fixed message
                // instead of a session.
                if (result.data != null) {
                    val amazonCheckoutSession = AmazonCheckoutSessionDtoMapper.transform(result.data!!)
                    CreateAmazonCheckoutSessionState.Success(amazonCheckoutSession)
                } else {
                    CreateAmazonCheckoutSessionState.Error("Empty Response")
                }
            }
        }
    }
}
