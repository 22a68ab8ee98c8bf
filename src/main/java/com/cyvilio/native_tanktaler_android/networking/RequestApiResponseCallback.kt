/*
 * Turns each Retrofit callback into a single ApiResponse passed to onResult. A 2xx with a body
 * becomes ApiSuccessResponse, a 2xx without one becomes ApiEmptyResponse, and anything else
 * becomes ApiErrorResponse.
 */
package com.cyvilio.native_tanktaler_android.networking

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RequestApiResponseCallback<T>(
    private val call: Call<T>,
    private val onResult: (ApiResponse<T>) -> Unit,
) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // Checks the call given to the constructor, not the parameter; once it is canceled,
        // onResult is never invoked.
        if (!this.call.isCanceled) {
            onResult(
                if (response.isSuccessful) {
                    val body = response.body()
                    if (null == body) ApiResponse.ApiEmptyResponse() else ApiResponse.ApiSuccessResponse(body)
                } else {
                    // Falls back to the raw HTTP status message when the error body is missing or
                    // empty.
                    val errorMessage = response.errorBody()?.string().let {
                        if (it == null || it.isEmpty()) response.raw().message else it
                    }
                    ApiResponse.ApiErrorResponse(errorMessage ?: "unknown error")
                }
            )
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!this.call.isCanceled) {
            onResult(ApiResponse.ApiErrorResponse(t.message ?: "unknown error"))
        }
    }

}
