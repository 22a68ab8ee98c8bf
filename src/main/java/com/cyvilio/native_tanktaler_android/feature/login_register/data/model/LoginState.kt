/*
 * Result of a login attempt: success carrying the response DTO, or an error carrying a LoginError.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.model

import com.cyvilio.native_tanktaler_android.core.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.model.user.LoginResponseDto

sealed class LoginState{
    data class Success(val loginSuccessResponse: LoginResponseDto):LoginState()
    data class Error(val loginError: LoginError):LoginState()
}
