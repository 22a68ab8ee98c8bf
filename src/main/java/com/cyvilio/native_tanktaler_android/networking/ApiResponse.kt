package com.cyvilio.native_tanktaler_android.networking

/**
 * Common class used by API responses.
 *
 * @param <T> the type of the response object
 */
sealed class ApiResponse<T> {

    /**
     * Successful response whose body is null, as Retrofit gives for 204.
     */
    class ApiEmptyResponse<T> : ApiResponse<T>()

    data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

    data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()

}
