/*
 * Maps a failed registration to RegisterError, from either the HTTP status code or a
 * transport-level NetworkError.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper

import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterError
import com.cyvilio.network.common.model.NetworkError

/**
 * Transforms [RegisterError] from [NetworkError]
 * Or "response code / http status code" to [RegisterError]
 */
object RegisterErrorDtoMapper {

    fun transform(statusCode: Int): RegisterError {
        return when {
            statusCode >= 500 -> RegisterError.SERVER_ERROR
            // 422 is the only status below 500 with its own meaning; for example, 400 or 409 falls
            // through to UNKNOWN.
            statusCode == 422 -> RegisterError.EMAIL_ALREADY_IN_USE
            else -> RegisterError.UNKNOWN
        }
    }

    fun transform(networkError: NetworkError): RegisterError {
        // Only a missing connection is told apart; every other NetworkError becomes UNKNOWN.
        return when (networkError) {
            is NetworkError.NoInternetError -> RegisterError.NETWORK_ERROR
            else -> RegisterError.UNKNOWN
        }
    }
}
