/*
 * Turns login failures into LoginError values, either from an HTTP status code plus the parsed
 * error body or from a transport-level NetworkError.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestErrorResponseDto
import com.cyvilio.network.common.model.NetworkError

/**
 * Transforms [LoginRequestErrorResponseDto] to [LoginError]
 * Or "generic" [NetworkError] to [LoginError]
 */
object LoginErrorMapper {

    fun transform(
        statusCode: Int,
        errorBody: LoginRequestErrorResponseDto,
    ): LoginError {
        return when {
            // The status checks run first, so a status of 503 gives SERVER_ERROR and a status of
            // 401 gives WRONG_CREDENTIALS, whatever errorCode the body carries.
            statusCode >= 500 -> LoginError.SERVER_ERROR
            statusCode == 401 -> LoginError.WRONG_CREDENTIALS
            else -> LoginError.forErrorCode(errorBody.errorCode)
        }
    }

    /**
     * Only NoInternetError has its own value; every other NetworkError becomes UNKNOWN.
     */
    fun transform(networkError: NetworkError): LoginError {
        return when (networkError) {
            is NetworkError.NoInternetError -> LoginError.NETWORK_ERROR
            else -> LoginError.UNKNOWN
        }
    }
}
