/*
 * Declares the suspending authentication calls that the login and register use cases depend on.
 * Each call reports success as a Boolean inside ApiResult. The login-type calls share LoginError
 * as their failure type, forgotPassword fails with Unit, and registerUser fails with a Boolean.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.user.ForgotPasswordRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodySSODto
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.network.common.model.ApiResult

interface AuthRepository {

    /**
     * Like login, a success sets up the session and carries only a Boolean.
     */
    suspend fun registerLoginGuest(
        registerLoginGuestRequestBodyDto: RegisterLoginGuestRequestBodyDto,
    ): ApiResult<Boolean, LoginError>

    /**
     * Email and password login, taking the form that LoginUserUseCase builds when no idToken is
     * given.
     */
    suspend fun loginUser(loginRequestBodyDto: LoginRequestBodyDto): ApiResult<Boolean, LoginError>

    /**
     * Single sign-on login with an identity-provider token. LoginUserUseCase calls it only when
     * idToken is non-empty.
     */
    suspend fun loginUserSSO(loginRequestBodySSODto: LoginRequestBodySSODto): ApiResult<Boolean, LoginError>

    /**
     * The failure carries Unit, so callers can tell only that the request failed, not why.
     */
    suspend fun forgotPassword(forgotPasswordRequestBodyDto: ForgotPasswordRequestBodyDto): ApiResult<Boolean, Unit>

    /**
     * The Boolean error tells whether the e-mail is already in use.
     */
    suspend fun registerUser(registerRequestBodyDto: RegisterRequestBodyDto): ApiResult<Boolean, Boolean>

    /**
     * Returns no value, so a caller learns nothing about the outcome unless the call throws.
     */
    suspend fun logoutUser()
}
