/*
 * Registers a push token and acknowledges a received push message with the backend, each as a POST
 * through the injected NetworkClient. Both methods follow the same path: build a request with Unit
 * response and error types, execute it, sort the response into success, HTTP error or parse
 * failure, and turn thrown exceptions into a result with handleException. The result is then
 * reshaped into a Boolean success, a passed-through error or an unknown-error failure. The methods
 * share only the client and the log tag, so they can be called in any order.
 */
package com.cyvilio.native_tanktaler_android.core.data.repository

import com.cyvilio.native_tanktaler_android.core.data.model.PushMessageAcknowledge
import com.cyvilio.native_tanktaler_android.core.data.model.push_token.PushTokenRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.domain.repository.BaseRepository
import com.cyvilio.native_tanktaler_android.core.domain.repository.PushRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.utils.RydLog
import io.ktor.http.isSuccess

class PushRepositoryImpl(
    private val networkClient: NetworkClient
) : BaseRepository(), PushRepository {

    override suspend fun pushToken(
        requestBody: PushTokenRequestBodyDto
    ): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder().apply {
            path = "/pushtoken"
            networkMethod = NetworkMethod.POST
            body = requestBody
            responseType = Unit::class
            errorType = Unit::class
        }
        // The status code decides the branch before the parsed body does, so a parsed body never
        // changes the outcome of a 2xx response.
        val result: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            // A body that cannot be parsed is reported separately from transport errors
            val parsedBody = response.bodyOrFail<Unit>()
            if (response.status.isSuccess()) {
                // getOrDefault(Unit) keeps a 2xx response with an unreadable body a Success rather
                // than a failure.
                ApiResult.Success(statusCode = response.status.value, data = parsedBody.getOrDefault(Unit))
            } else if (parsedBody.isSuccess) {
                // A non-2xx status with a readable body becomes an Error carrying that status; for
                // example, a 404 becomes Error(404, Unit).
                ApiResult.Error(statusCode = response.status.value, error = parsedBody.getOrThrow())
            } else {
                // A non-2xx status whose body cannot be parsed becomes a ParseBodyError, with an
                // empty message when the exception has none.
                ApiResult.Failure(NetworkError.ParseBodyError(parsedBody.exceptionOrNull()?.message ?: ""))
            }
        } catch (e: Throwable) {
            // Transport and other thrown exceptions end up here, so callers receive a result
            // instead of an exception.
            handleException(e)
        }
        // Every success reports status 200 whatever the server sent, so a 204 becomes Success(200,
        // true).
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(statusCode = 200, data = true)
            is ApiResult.Error -> {
                RydLog.logInfo(LOG_TAG, "Error while sending push control for type ${requestBody.token}: ${result.statusCode}")
                ApiResult.Error(statusCode = result.statusCode, error = result.error)
            }
            is ApiResult.Failure -> {
                RydLog.logInfo(LOG_TAG, "Failed to send push token type ${requestBody.token}: ${result.exception}")
                // The specific NetworkError subtype, such as ParseBodyError, is replaced by
                // UnknownError, which keeps only the message.
                ApiResult.Failure(NetworkError.UnknownError(result.exception.message ?: ""))
            }
        }
    }

    override suspend fun sendAcknowledgement(
        requestBody: PushMessageAcknowledge
    ): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder().apply {
            path = "/notification/acknowledge"
            networkMethod = NetworkMethod.POST
            body = requestBody
            responseType = Unit::class
            errorType = Unit::class
        }
        // Classifies the response exactly as pushToken does.
        val result: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(builder.build())
            // A body that cannot be parsed is reported separately from transport errors
            val parsedBody = response.bodyOrFail<Unit>()
            if (response.status.isSuccess()) {
                ApiResult.Success(statusCode = response.status.value, data = parsedBody.getOrDefault(Unit))
            } else if (parsedBody.isSuccess) {
                ApiResult.Error(statusCode = response.status.value, error = parsedBody.getOrThrow())
            } else {
                ApiResult.Failure(NetworkError.ParseBodyError(parsedBody.exceptionOrNull()?.message ?: ""))
            }
        } catch (e: Throwable) {
            handleException(e)
        }
        // Reshapes the result in the same way as pushToken, logging with the message id instead of
        // the token.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(statusCode = 200, data = true)
            is ApiResult.Error -> {
                RydLog.logInfo(LOG_TAG, "Error while sending push ack for type ${requestBody.messageId}: ${result.statusCode}")
                ApiResult.Error(statusCode = result.statusCode, error = result.error)
            }
            is ApiResult.Failure -> {
                RydLog.logInfo(LOG_TAG, "Failed to send push ack type ${requestBody.messageId}: ${result.exception}")
                ApiResult.Failure(NetworkError.UnknownError(result.exception.message ?: ""))
            }
        }
    }

    companion object {
        /**
         * Tag shared by all four log calls in both methods.
         */
        private const val LOG_TAG = "PushControlRepository"
    }
}
