/*
 * Sends the app's authentication requests (local login, OpenID login, registration, password
 * resend, logout and guest registration) through NetworkClient and turns each response into an
 * ApiResult. Each method fills a NetworkRequestBuilder with a path, POST, an optional body and the
 * expected response and error classes, executes it, and sorts the outcome into Success, Error or
 * Failure with the same nested try pattern. The login-style methods then, on success, wipe every
 * database table, mark the session logged out, map LoginResponseDto to UserDto to User, and store
 * the user, token, id and flags in the shared Session object. Logout clears the local state first
 * and only then contacts the server. RydDatabase and the global Session are the state these
 * methods share.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.data.repository

import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.mapper.UserDtoMapper
import com.cyvilio.native_tanktaler_android.core.data.model.user.ForgotPasswordRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestBodySSODto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginRequestErrorResponseDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginResponseDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterError
import com.cyvilio.native_tanktaler_android.core.data.model.user.RegisterRequestBodyDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserDto
import com.cyvilio.native_tanktaler_android.core.data.model.user.UserType
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.clearAllTablesBlocking
import com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper.LoginErrorMapper
import com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper.LoginResponseDtoMapper
import com.cyvilio.native_tanktaler_android.feature.login_register.data.mapper.RegisterErrorDtoMapper
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.handleException
import com.cyvilio.ryd.utils.RydLog
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import kotlin.jvm.internal.Reflection

/**
 * Holds the client used for every request and the database that the login, guest and logout paths
 * wipe. Per-user data is not kept here; it goes into the Session object.
 */
class AuthRepositoryImpl(
    private val networkClient: NetworkClient,
    private val rydDatabase: RydDatabase
) : AuthRepository {

    /**
     * Logs in with local credentials. It returns Success(200, true) once the session is filled.
     * Otherwise it returns Error with a LoginError from LoginErrorMapper: the code is the HTTP
     * status for decoded error responses and 500 for transport or parse failures.
     */
    override suspend fun loginUser(requestBody: LoginRequestBodyDto): ApiResult<Boolean, LoginError> {

        val loginRequestBuilder = NetworkRequestBuilder("/auth/login/local")
        loginRequestBuilder.networkMethod = NetworkMethod.POST
        loginRequestBuilder.body = requestBody
        loginRequestBuilder.responseType = LoginResponseDto::class
        loginRequestBuilder.errorType = LoginRequestErrorResponseDto::class

        // Typed with star projections because the arms below produce different type arguments; the
        // when further down casts the payloads back to their DTO classes.
        val result: ApiResult<*, *> = try {
            val response = networkClient.execute(loginRequestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    // A 2xx status is tried as LoginResponseDto first. If that decode throws, the
                    // same body is retried as the error DTO. So a 200 that carries an error
                    // payload becomes Error(200, dto) and is then mapped like any other error
                    // response.
                    ApiResult.Success(
                        response.status.value,
                        response.body<LoginResponseDto>()
                    )
                } catch (e: Exception) {
                    try {
                        ApiResult.Error(
                            response.status.value,
                            response.body<LoginRequestErrorResponseDto>()
                        )
                    } catch (e: Exception) {
                        // Reached only when a 2xx body fits neither DTO. The exception message, or
                        // an empty string when there is none, is kept in ParseBodyError.
                        ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                    }
                }
            } else {
                try {
                    // Non-2xx statuses are decoded straight as the error DTO; LoginResponseDto is
                    // not tried here.
                    ApiResult.Error(
                        response.status.value,
                        response.body<LoginRequestErrorResponseDto>()
                    )
                } catch (e: Exception) {
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            // Anything thrown by execute, or thrown outside the inner try blocks, goes to
            // handleException, and the ApiResult it returns becomes the result.
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success<*> -> {
                // Local data from any earlier account is wiped and the logged-out flag is set
                // before the new user is stored, so nothing from a previous session survives a
                // successful login.
                rydDatabase.clearAllTablesBlocking()
                Session.setLoggedIn(false)

                RydLog.logDebug(this, message = "Login successful.")
                // A Success without data is treated as impossible and throws instead of returning
                // an error. The cast holds because the success arm above builds Success only from
                // LoginResponseDto.
                val loginResponseDto =
                    (result.data ?: throw IllegalStateException("login was null")) as LoginResponseDto

                // > Create user object and set as current user
                val userDto: UserDto = LoginResponseDtoMapper
                    .transform(loginResponseDto)

                // Two-step mapping: the login response becomes a UserDto, which then becomes the
                // domain User stored in the session.
                val user: User = UserDtoMapper
                    .transform(userDto)

                val currentMillis = System.currentTimeMillis()

                // The user is stored paired with the current wall-clock time in milliseconds,
                // taken right after mapping.
                Session.update(
                    user = RydPair(user, currentMillis)
                )

                // > Update some values regarding the login state
                Session.updateLoginState(
                    authToken = loginResponseDto.authToken,
                    userId = loginResponseDto.id,
                    isPasswordExpired = loginResponseDto.passwordExpired,
                    isGuest = loginResponseDto.type == UserType.GUEST
                )

                // > Abort login process at this point if password is temporary!
                //   User must change password first before continuing.
                if (Session.isUserForcedToChangePassword) {
                    // The forced-change check runs after updateLoginState has received
                    // isPasswordExpired. This arm and the normal arm both return Success(200,
                    // true), so the return value alone does not tell the two cases apart.
                    RydLog.logDebug(
                        src = this,
                        message = "Password is temporary, user has to change it before proceeding. " +
                            "Current login process stops here."
                    )
                    ApiResult.Success(200, true)
                } else {
                    // > Log user in
                    val currentUserValue = (Session.userPair?.first)

                    if (currentUserValue == null) {
                        RydLog.logVerbose(this, "No user after a successful log in. That should not occur")
                        RydLog.logVerbose(
                            src = this,
                            message = "Login empty, failed! Cancelling login process."
                        )
                        ApiResult.Error(500, LoginError.UNKNOWN)
                    }

                    RydLog.logDebug(this, "Login step 2: Request account...")
                    ApiResult.Success(200, true)
                }
            }
            is ApiResult.Error<*> -> {
                // The raw status and error body are logged before mapping.
                RydLog.logVerbose(
                    this,
                    "Unexpected non-200 while login: ${result.statusCode} with error:\n" +
                            "${result.error}"
                )

                // An Error without a body throws. The cast relies on every Error arm above being
                // built from LoginRequestErrorResponseDto.
                val errorDto = (result.error
                    ?: throw IllegalStateException("Unexpected ApiResult error null when logging in"))
                    as LoginRequestErrorResponseDto

                // The returned Error keeps the HTTP status. The mapper, however, gets the
                // statusCode field read from the error body itself, not the HTTP status.
                ApiResult.Error(
                    result.statusCode,
                    LoginErrorMapper.transform(
                        statusCode = errorDto.statusCode,
                        errorBody = errorDto
                    )
                )
            }
            is ApiResult.Failure -> {
                // Transport and parse failures become Error(500, ...), with the LoginError derived
                // from the NetworkError.
                ApiResult.Error(
                    500,
                    LoginErrorMapper.transform(
                        result.exception
                    )
                )
            }
        }
    }

    /**
     * Runs the same flow as loginUser for an OpenID login. There are two differences. On success,
     * the log entry and the logged-out flag come before the database wipe. On error, the mapper
     * receives the HTTP status instead of the status field from the error body.
     */
    override suspend fun loginUserSSO(requestBody: LoginRequestBodySSODto): ApiResult<Boolean, LoginError> {

        val loginRequestBuilder = NetworkRequestBuilder("/auth/login/openid")
        loginRequestBuilder.networkMethod = NetworkMethod.POST
        loginRequestBuilder.body = requestBody
        loginRequestBuilder.responseType = LoginResponseDto::class
        loginRequestBuilder.errorType = LoginRequestErrorResponseDto::class

        // Same decode order as loginUser. A 2xx tries the login DTO and then the error DTO, a
        // non-2xx tries only the error DTO, and anything thrown goes through handleException.
        val result: ApiResult<*, *> = try {
            val response = networkClient.execute(loginRequestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    ApiResult.Success(
                        response.status.value,
                        response.body<LoginResponseDto>()
                    )
                } catch (e: Exception) {
                    try {
                        ApiResult.Error(
                            response.status.value,
                            response.body<LoginRequestErrorResponseDto>()
                        )
                    } catch (e: Exception) {
                        ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                    }
                }
            } else {
                try {
                    ApiResult.Error(
                        response.status.value,
                        response.body<LoginRequestErrorResponseDto>()
                    )
                } catch (e: Exception) {
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success<*> -> {

                RydLog.logDebug(this, message = "Login successful.")
                // The logged-out flag is set and all tables are cleared before the new user is
                // stored. The order of these two calls is the reverse of loginUser's.
                Session.setLoggedIn(false)
                rydDatabase.clearAllTablesBlocking()

                // Throws on a Success without data. The cast holds because Success is built only
                // from LoginResponseDto above.
                val loginResponseDto =
                    (result.data ?: throw IllegalStateException("login was null")) as LoginResponseDto

                // > Create user object and set as current user
                val userDto: UserDto = LoginResponseDtoMapper
                    .transform(loginResponseDto)

                val user: User = UserDtoMapper
                    .transform(userDto)

                val currentMillis = System.currentTimeMillis()

                // The user is stored with the current time in milliseconds, the same way loginUser
                // does it.
                Session.update(
                    user = RydPair(user, currentMillis)
                )

                // > Update some values regarding the login state
                Session.updateLoginState(
                    authToken = loginResponseDto.authToken,
                    userId = loginResponseDto.id,
                    isPasswordExpired = loginResponseDto.passwordExpired,
                    isGuest = loginResponseDto.type == UserType.GUEST
                )

                // > Abort login process at this point if password is temporary!
                //   User must change password first before continuing.
                if (Session.isUserForcedToChangePassword) {
                    // The same forced-password-change stop as in loginUser; the caller still gets
                    // Success(200, true).
                    RydLog.logDebug(
                        src = this,
                        message = "Password is temporary, user has to change it before proceeding. " +
                            "Current login process stops here."
                    )
                    ApiResult.Success(200, true)
                } else {
                    // > Log user in
                    val currentUserValue = (Session.userPair?.first)

                    if (currentUserValue == null) {
                        RydLog.logVerbose(this, "No user after a successful log in. That should not occur")
                        RydLog.logVerbose(
                            src = this,
                            message = "Login empty, failed! Cancelling login process."
                        )
                        ApiResult.Error(500, LoginError.UNKNOWN)
                    }

                    RydLog.logDebug(this, "Login step 2: Request account...")
                    ApiResult.Success(200, true)
                }
            }
            is ApiResult.Error<*> -> {
                RydLog.logVerbose(
                    this,
                    "Unexpected non-200 while login: ${result.statusCode} with error:\n" +
                        "${result.error}"
                )
                val errorDto = (result.error
                    ?: throw IllegalStateException("Unexpected ApiResult error null when logging in"))
                    as LoginRequestErrorResponseDto

                // Here the HTTP status is both passed to the mapper and used as the returned
                // Error's code.
                ApiResult.Error(
                    result.statusCode,
                    LoginErrorMapper.transform(
                        statusCode = result.statusCode,
                        errorBody = errorDto
                    )
                )
            }
            is ApiResult.Failure -> {
                // Failures map to Error(500, ...) through the NetworkError overload of the mapper.
                ApiResult.Error(
                    500,
                    LoginErrorMapper.transform(
                        result.exception
                    )
                )
            }
        }
    }

    /**
     * Registers a new account. The error payload is a Boolean flag: true when the problem maps to
     * RegisterError.EMAIL_ALREADY_IN_USE, and false for every other error or failure. The error
     * code is always 500, whatever the HTTP status was.
     */
    override suspend fun registerUser(requestBody: RegisterRequestBodyDto): ApiResult<Boolean, Boolean> {

        val registerRequestBuilder = NetworkRequestBuilder("/auth/register")
        registerRequestBuilder.networkMethod = NetworkMethod.POST
        registerRequestBuilder.body = requestBody
        // No response payload is used, so Unit is requested; error bodies are decoded with the
        // login error DTO.
        registerRequestBuilder.responseType = Unit::class
        registerRequestBuilder.errorType = LoginRequestErrorResponseDto::class

        val result: ApiResult<*, *> = try {
            val response = networkClient.execute(registerRequestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    ApiResult.Success(
                        response.status.value,
                        response.body<Unit>()
                    )
                } catch (e: Exception) {
                    // A 2xx whose body cannot be read as Unit still counts as success. For
                    // example, a 201 with unexpected content gives Success(201, Unit).
                    ApiResult.Success(
                        response.status.value,
                        Unit
                    )
                }
            } else {
                try {
                    ApiResult.Error(
                        response.status.value,
                        response.body<LoginRequestErrorResponseDto>()
                    )
                } catch (e: Exception) {
                    // A non-2xx with an unreadable error body becomes a Failure. It is then sorted
                    // by its NetworkError in the Failure arm below, not by its status.
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success<*> -> {
                RydLog.logDebug(this, message = "Register successfully")
                // The server status is dropped; callers always see Success(200, true).
                ApiResult.Success(200, true)
            }
            is ApiResult.Error<*> -> {
                RydLog.logVerbose(this, "Unexpected non-200 while register: ${result.statusCode}\n${result.error}")
                // Only the HTTP status decides the category here. The decoded error body is logged
                // but not inspected.
                if (RegisterErrorDtoMapper.transform(result.statusCode) == RegisterError.EMAIL_ALREADY_IN_USE) {
                    ApiResult.Error(500, true)
                } else {
                    ApiResult.Error(500, false)
                }
            }
            is ApiResult.Failure -> {
                val networkError = result.exception
                RydLog.logVerbose(this, "Unexpected failure while register: $networkError")
                // Thrown transport errors and the ParseBodyError above are both sorted by the
                // NetworkError overload of the mapper.
                if (RegisterErrorDtoMapper.transform(networkError) == RegisterError.EMAIL_ALREADY_IN_USE) {
                    ApiResult.Error(500, true)
                } else {
                    ApiResult.Error(500, false)
                }
            }
        }
    }

    /**
     * Asks the server to resend a password for the given request body. Success becomes
     * Success(200, true). Error and Failure values are returned unchanged, because their types
     * already fit the declared return type.
     */
    override suspend fun forgotPassword(requestBody: ForgotPasswordRequestBodyDto): ApiResult<Boolean, Unit> {
        val forgotPwdRequestBuilder = NetworkRequestBuilder("/auth/resend-password")
        forgotPwdRequestBuilder.networkMethod = NetworkMethod.POST
        forgotPwdRequestBuilder.body = requestBody
        forgotPwdRequestBuilder.responseType = Unit::class
        // Both the response body and the error body are read as Unit, so only the status code
        // carries information.
        forgotPwdRequestBuilder.errorType = Unit::class

        // Typed as ApiResult<Unit, Unit> so the Error and Failure arms below can be returned as
        // they are.
        val result: ApiResult<Unit, Unit> = try {
            val response = networkClient.execute(forgotPwdRequestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    ApiResult.Success(
                        response.status.value,
                        response.body<Unit>()
                    )
                } catch (e: Exception) {
                    // As in registerUser, a 2xx with an unreadable body still counts as success.
                    ApiResult.Success(
                        response.status.value,
                        Unit
                    )
                }
            } else {
                try {
                    ApiResult.Error(
                        response.status.value,
                        response.body<Unit>()
                    )
                } catch (e: Exception) {
                    // A non-2xx whose body fails to read as Unit becomes Failure(ParseBodyError),
                    // so the caller sees a Failure rather than an Error.
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success -> {
                RydLog.logDebug(this, message = "ForgotPassword successfully")
                ApiResult.Success(200, true)
            }
            is ApiResult.Error -> {
                RydLog.logVerbose(this, "Unexpected non-200 while register: ${result.statusCode}")
                // Returned with its original status code and Unit error.
                result
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(this, "Unexpected failure while register: ${result.exception}")
                result
            }
        }
    }

    /**
     * Logs the user out. Local tables and the logged-in flag are cleared before the request is
     * sent, so the device is logged out even when the request fails or throws. The server's answer
     * is only logged, and nothing is returned.
     */
    override suspend fun logoutUser() {
        rydDatabase.clearAllTablesBlocking()
        Session.setLoggedIn(false)
        val requestBuilder = NetworkRequestBuilder("/auth/logout")
        requestBuilder.networkMethod = NetworkMethod.POST
        requestBuilder.responseType = Unit::class
        // No body is set, so the logout request is sent without a payload.
        requestBuilder.errorType = Unit::class

        val result: ApiResult<*, *> = try {
            val response = networkClient.execute(requestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    ApiResult.Success(
                        response.status.value,
                        response.body<Unit>()
                    )
                } catch (e: Exception) {
                    ApiResult.Success(
                        response.status.value,
                        Unit
                    )
                }
            } else {
                try {
                    ApiResult.Error(
                        response.status.value,
                        response.body<Unit>()
                    )
                } catch (e: Exception) {
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        // Each outcome is only logged at a different level; no branch throws or changes state.
        when (result) {
            is ApiResult.Success<*> -> {
                RydLog.logDebug(this, message = "Logout successfully")
            }
            is ApiResult.Error<*> -> {
                RydLog.logInfo(this, "Unexpected non-200 while logout: ${result.statusCode}")
            }
            is ApiResult.Failure -> {
                RydLog.logVerbose(this, "Unexpected failure while logout: ${result.exception}")
            }
        }
    }

    /**
     * Creates and logs in a guest account in one call. On success it does the same wipe and
     * session update as loginUser, but without the forced-password-change check. Every error is
     * returned with code 500, while the mapper still gets the HTTP status.
     */
    override suspend fun registerLoginGuest(requestBody: RegisterLoginGuestRequestBodyDto): ApiResult<Boolean, LoginError> {
        val registerLoginGuestRequestBuilder = NetworkRequestBuilder("/auth/register/guest")
        registerLoginGuestRequestBuilder.networkMethod = NetworkMethod.POST
        registerLoginGuestRequestBuilder.body = requestBody
        registerLoginGuestRequestBuilder.responseType = LoginResponseDto::class
        registerLoginGuestRequestBuilder.errorType = LoginRequestErrorResponseDto::class

        val result: ApiResult<*, *> = try {
            val response = networkClient.execute(registerLoginGuestRequestBuilder.build())
            if (response.status.isSuccess()) {
                try {
                    ApiResult.Success(
                        response.status.value,
                        response.body<LoginResponseDto>()
                    )
                } catch (e: Exception) {
                    try {
                        ApiResult.Error(
                            response.status.value,
                            response.body<LoginRequestErrorResponseDto>()
                        )
                    } catch (e: Exception) {
                        ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                    }
                }
            } else {
                try {
                    ApiResult.Error(
                        response.status.value,
                        response.body<LoginRequestErrorResponseDto>()
                    )
                } catch (e: Exception) {
                    ApiResult.Failure(NetworkError.ParseBodyError(e.message ?: ""))
                }
            }
        } catch (e: Throwable) {
            handleException(e)
        }

        return when (result) {
            is ApiResult.Success<*> -> {
                // Wiped before the guest user is stored, as for a normal login.
                rydDatabase.clearAllTablesBlocking()
                Session.setLoggedIn(false)
                // A Success without data throws. The cast relies on the success arm above building
                // Success only from LoginResponseDto.
                val loginResponseDto = (result.data
                    ?: throw IllegalStateException("Unexpected ApiResult data null when successfully logging in"))
                    as LoginResponseDto

                RydLog.logDebug(
                    this,
                    message = "Login successful."
                )

                // > Create user object and set as current user
                val userDto: UserDto = LoginResponseDtoMapper
                    .transform(loginResponseDto)

                val user = UserDtoMapper
                    .transform(userDto)

                val currentMillis = System.currentTimeMillis()

                // The guest user is stored with the current time in milliseconds.
                Session.update(
                    user = RydPair(user, currentMillis)
                )

                // > Update some values regarding the login state
                Session.updateLoginState(
                    authToken = loginResponseDto.authToken,
                    userId = loginResponseDto.id,
                    isPasswordExpired = loginResponseDto.passwordExpired,
                    isGuest = loginResponseDto.type == UserType.GUEST
                )

                // Once the session is updated, the guest path always ends in Success(200, true).
                ApiResult.Success(200, true)
            }
            is ApiResult.Error<*> -> {
                RydLog.logVerbose(
                    this,
                    "Unexpected non-200 while login: ${result.statusCode} with error:\n" +
                            "${result.error}"
                )
                // An Error without a body throws. The cast relies on the error DTO being the only
                // Error payload built above.
                val errorDto = (result.error
                    ?: throw IllegalStateException("Unexpected ApiResult error null when logging in"))
                    as LoginRequestErrorResponseDto

                // The code is fixed at 500 here, whereas loginUser returns the HTTP status. For
                // example, a 409 response yields Error(500, mapped error), with 409 passed to the
                // mapper.
                ApiResult.Error(
                    500,
                    LoginErrorMapper.transform(
                        statusCode = result.statusCode,
                        errorBody = errorDto
                    )
                )
            }
            is ApiResult.Failure -> {
                // Transport and parse failures map to Error(500, ...), as in the other login
                // methods.
                ApiResult.Error(
                    500,
                    LoginErrorMapper.transform(
                        result.exception
                    )
                )
            }
        }
    }
}
