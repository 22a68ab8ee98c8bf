/*
 * Retrofit factory that handles only methods returning Call<ApiResult<S, E>>. It returns null for
 * other return types so that other registered factories can take them.
 */
package com.cyvilio.common.api.callAdapters

import com.cyvilio.common.api.models.ApiResult

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

class ApiResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) {
            return null
        }

        if (returnType !is ParameterizedType) {
            // A raw Call cannot reveal its result type, so this is treated as a declaration error.
            throw IllegalStateException("return type must be parameterized as Call<ApiResult<<Foo>> or Call<ApiResult<out Foo>>")
        }

        // getParameterUpperBound resolves wildcards, so Call<out ApiResult<...>> also matches.
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResult::class.java) {
            return null
        }

        if (responseType !is ParameterizedType) {
            throw IllegalStateException("Response must be parameterized as ApiResult<Foo> or ApiResult<out Foo>")
        }

        val successBodyType = getParameterUpperBound(0, responseType)
        val errorBodyType = getParameterUpperBound(1, responseType)

        // An error type of Void means no error body is parsed. Any other type, for example
        // ApiError in ApiResult<User, ApiError>, gets a converter from Retrofit's registered
        // converters.
        val errorBodyConverter = if (errorBodyType != Void::class.java) {
            retrofit.responseBodyConverter<Any>(errorBodyType, annotations)
        } else {
            null
        }

        return ApiResultAdapter<Any, Any>(successBodyType, errorBodyConverter)
    }
}
