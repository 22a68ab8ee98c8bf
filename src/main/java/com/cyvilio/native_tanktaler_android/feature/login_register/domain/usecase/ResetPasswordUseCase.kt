/*
 * Sends a forgot-password request for one email through AuthRepository and emits the single
 * ApiResult from a cold flow, so the request runs again on each collection and not before.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.user.ForgotPasswordRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.flow

class ResetPasswordUseCase(
    private val authRepository: AuthRepository
) {
    operator fun invoke(email: String) = flow {
        // The email is wrapped unchanged in the request body, and the result is emitted as the
        // only value whether or not it is a Success.
        when (val result = authRepository.forgotPassword(ForgotPasswordRequestBodyDto(email = email))) {
            is ApiResult.Success -> {
                emit(result)
            }

            else -> {
                emit(result)
            }
        }
    }
}
