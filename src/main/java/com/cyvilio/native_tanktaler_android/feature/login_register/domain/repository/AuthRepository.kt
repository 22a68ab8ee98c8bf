package com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.user.ForgotPasswordRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodySSODto
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterError
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.GuestResponseDto
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError

/**
 * Auth calls return ApiResult. Login and register failures arrive already mapped to their own
 * error types.
 */
interface AuthRepository {

    /**
     * Guest failures stay as raw NetworkError, unlike login and register.
     */
    suspend fun registerLoginGuest(
        registerLoginGuestRequestBodyDto: RegisterLoginGuestRequestBodyDto,
    ): ApiResult<GuestResponseDto, NetworkError>

    /**
     * Success carries only a Boolean. The user data itself is not returned here.
     */
    suspend fun loginUser(loginRequestBodyDto: LoginRequestBodyDto): ApiResult<Boolean, LoginError>

    suspend fun loginUserSSO(loginRequestBodySSODto: LoginRequestBodySSODto): ApiResult<Boolean, LoginError>

    /**
     * The error type is Unit, so a failure carries no detail beyond itself.
     */
    suspend fun forgotPassword(forgotPasswordRequestBodyDto: ForgotPasswordRequestBodyDto): ApiResult<Boolean, Unit>

    suspend fun registerUser(registerRequestBodyDto: RegisterRequestBodyDto): ApiResult<UserDto, RegisterError>

    /**
     * Returns nothing, so callers cannot observe whether logout failed.
     */
    suspend fun logoutUser()
}
