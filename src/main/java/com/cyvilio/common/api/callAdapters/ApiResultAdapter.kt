/*
 * Bridges Retrofit to ApiResult: it names the success body type for Retrofit's converters and
 * wraps each Call so every outcome comes back as an ApiResult.
 */
package com.cyvilio.common.api.callAdapters

import com.cyvilio.common.api.models.ApiResult

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class ApiResultAdapter<S : Any, E : Any>(
        private val successType: Type,
        private val errorConverter: Converter<ResponseBody, E>?
) : CallAdapter<S, Call<ApiResult<S, E>>> {
    override fun responseType() = successType
    override fun adapt(call: Call<S>): Call<ApiResult<S, E>> = ApiResultCall(call, errorConverter)
}
