/*
 * Picks single sign-on or email and password login from LoginParams, then emits the repository's
 * one result through a cold Flow.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase

import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodySSODto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LoginUserUseCase(
    private val authRepository: AuthRepository,
) {

    operator fun invoke(params: LoginParams): Flow<ApiResult<Boolean, LoginError>> {
        return flow {
            // A non-empty idToken selects single sign-on and ignores email and password. An empty
            // token sends email and password even if they are blank.
            val result = if (params.idToken.isNotEmpty()) {
                // A null idProvider falls back to "GOOGLE". voucherCode is passed through on both
                // paths.
                authRepository.loginUserSSO(
                    LoginRequestBodySSODto(
                        idToken = params.idToken,
                        idProvider = params.idProvider ?: "GOOGLE",
                        voucherCode = params.voucherCode,
                    ),
                )
            } else {
                authRepository.loginUser(
                    LoginRequestBodyDto(
                        email = params.email,
                        password = params.password,
                        voucherCode = params.voucherCode,
                    ),
                )
            }
            // Logged only after the login call has already returned, just before the single
            // emission.
            RydLog.logDebug(this, "Starting Login ...")
            emit(result)
        }
    }

    /**
     * For email and password login, idToken must be passed as an empty string, because it cannot
     * be null.
     */
    data class LoginParams(
        val email: String,
        val password: String,
        val idToken: String,
        val idProvider: String?,
        val voucherCode: String?,
    )
}
