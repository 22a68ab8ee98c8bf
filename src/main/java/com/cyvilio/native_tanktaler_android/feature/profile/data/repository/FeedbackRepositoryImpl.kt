/*
 * Posts user feedback to the /feedbacks endpoint and reduces the outcome to a yes/no result.
 * sendFeedback builds a POST request that expects no response or error payload and runs it through
 * the network client. It maps the HTTP status and the body-parse outcome into an ApiResult, then
 * logs and reshapes it so callers see success only as true.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.data.repository

import com.cyvilio.native_tanktaler_android.feature.profile.data.model.FeedbackRequestBody
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.FeedbackRepository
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

/**
 * Implementation of [FeedbackRepository] - its goal is to send feedback to the API.
 * [NetworkClient] is used to do the actual send.
 */
class FeedbackRepositoryImpl(
    private val networkClient: NetworkClient,
) : FeedbackRepository {

    override suspend fun sendFeedback(requestBody: FeedbackRequestBody): ApiResult<Boolean, Unit> {
        val builder = NetworkRequestBuilder("/feedbacks")
        builder.networkMethod = NetworkMethod.POST
        builder.responseType = Unit::class
        builder.errorType = Unit::class
        builder.body = requestBody
        // The status picks the branch first; body parsing only decides whether a non-2xx response
        // becomes Error (body readable) or Failure (body unreadable).
        val result: ApiResult<Unit, Unit> = try {
            val response: HttpResponse = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val body = response.bodyOrFail<Unit>()
                // An unreadable body on a successful response still counts as success
                if (body.isSuccess) {
                    ApiResult.Success(response.status.value, body.getOrThrow())
                } else {
                    ApiResult.Success(response.status.value, Unit)
                }
            } else {
                val body = response.bodyOrFail<Unit>()
                if (body.isSuccess) {
                    ApiResult.Error(response.status.value, body.getOrThrow())
                } else {
                    // The parse exception's message is carried into the error, with a fallback
                    // when the exception has no message.
                    ApiResult.Failure(NetworkError.ParseBodyError(body.exceptionOrNull()?.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Any throwable from sending the request or reading the body in either branch is
            // turned into a result by handleException.
            handleException(e)
        }
        return when (result) {
            is ApiResult.Success -> {
                RydLog.logDebug(LOG_TAG, "Feedback successfully sent")
                // The real status is dropped here, so a 201 or 204 response is still reported as
                // 200 with true.
                ApiResult.Success(200, true)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected error when sending feedback: ${result.statusCode}")
                result
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(LOG_TAG, "Unexpected failure when sending feedback: ${result.exception}")
                result
            }
        }
    }

    companion object {
        private const val LOG_TAG = "FeedbackRepository"
    }
}
