/*
 * Declares the Retrofit endpoints for logging in, logging out, registering, fetching a short-term
 * token and re-sending a password; each is a suspending POST whose outcome comes back as an
 * ApiResult.
 */
package com.cyvilio.native_tanktaler_android.core.user.auth

import com.cyvilio.common.api.models.ApiResult
import com.cyvilio.native_tanktaler_android.core.model.user.ForgotPasswordRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.LoginRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.LoginRequestBodySSODto
import com.cyvilio.native_tanktaler_android.core.model.user.LoginRequestErrorResponseDto
import com.cyvilio.native_tanktaler_android.core.model.user.LoginResponseDto
import com.cyvilio.native_tanktaler_android.core.model.user.RegisterRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.model.user.ShortTermTokenDto

import retrofit2.http.Body
import retrofit2.http.POST

interface UsersAuthService {

  /**
   * Both login calls share the same success and error types, so callers can handle either login
   * path with the same ApiResult branches.
   */
  @POST("/auth/login/openid") suspend fun loginWithOpenId(
    @Body body: LoginRequestBodySSODto,
  ): ApiResult<LoginResponseDto, LoginRequestErrorResponseDto>

  @POST("/auth/login/local") suspend fun loginWithLocal(
    @Body body: LoginRequestBodyDto,
  ): ApiResult<LoginResponseDto, LoginRequestErrorResponseDto>

  /**
   * Sends no request body; the Void error type means error responses carry no typed body.
   */
  @POST("/auth/shortterm-token") suspend fun fetchShortTermToken(): ApiResult<ShortTermTokenDto, Void>

  @POST("/auth/logout") suspend fun logout(): ApiResult<Void, Void>

  @POST("/auth/register") suspend fun register(@Body body: RegisterRequestBodyDto): ApiResult<Void, Void>

  @POST("/auth/resend-password") suspend fun resendPassword(@Body body: ForgotPasswordRequestBodyDto): ApiResult<Void, Void>
}
