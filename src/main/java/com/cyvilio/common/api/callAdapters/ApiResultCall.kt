/*
 * Wraps a Retrofit Call so that delegate failures become values instead of thrown exceptions or
 * onFailure callbacks. Both execute and enqueue pass the delegate's Response through resultOf.
 * resultOf maps successful codes to Success. It maps other codes to Error, with the body parsed by
 * errorConverter when there is one. Network and parsing problems become Failure. Cancellation,
 * request, timeout and state queries go straight to the delegate.
 */
package com.cyvilio.common.api.callAdapters

import com.cyvilio.common.api.models.ApiResult

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

class ApiResultCall<S : Any, E : Any>(private val delegate: Call<S>,
                              private val errorConverter: Converter<ResponseBody, E>?)
    : Call<ApiResult<S, E>> {
    /**
     * Clones the delegate so the copy can run on its own while keeping the same error converter.
     */
    override fun clone(): ApiResultCall<S, E> {
        return ApiResultCall(delegate.clone(), errorConverter)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isExecuted() = delegate.isExecuted

    override fun isCanceled() = delegate.isCanceled

    /** Runs the call here, with the same outcomes as [enqueue]. */
    override fun execute(): Response<ApiResult<S, E>> =
        try {
            Response.success(resultOf(delegate.execute()))
        } catch (t: Throwable) {
            Response.success(ApiResult.Failure(t))
        }

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

    override fun enqueue(callback: Callback<ApiResult<S, E>>) {
        return delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                // Passes this wrapper, not the delegate, so callers get back the call they
                // enqueued.
                callback.onResponse(this@ApiResultCall, Response.success(resultOf(response)))
            }

            override fun onFailure(call: Call<S>, t: Throwable) {
                // A transport failure is still reported through onResponse, as Response.success
                // wrapping Failure.
                callback.onResponse(this@ApiResultCall, Response.success(ApiResult.Failure(t)))
            }
        })
    }

    private fun resultOf(response: Response<S>): ApiResult<S, E> {
        val result = if (response.isSuccessful) {
            // The body may be null even on success, for example with a 204 response.
            ApiResult.Success(response.code(), response.body())
        } else if (errorConverter != null) {
            // With a converter present, a missing error body or a null parse result becomes
            // Failure rather than Error.
            response.errorBody()?.let {
                try {
                    errorConverter.convert(it)?.let { errorParsed ->
                        ApiResult.Error(response.code(), errorParsed)
                    } ?: ApiResult.Failure(NullPointerException("Unexpected null parsed error"))
                } catch (e: Exception) {
                    ApiResult.Failure(Exception("Failed parsing error body", e))
                }
            } ?: ApiResult.Failure(NullPointerException("Unexpected empty error body"))

        } else {
            // With no converter, the error body is not read, so a 404 gives Error(404, null).
            ApiResult.Error(response.code(), null)
        }
        return result
    }

}
