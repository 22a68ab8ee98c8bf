/*
 * Registers a guest account through the repository with a default request body and emits the
 * repository's result as-is, running an FCM token fetch first only when the call succeeds.
 */
package com.cyvilio.native_tanktaler_android.main.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.firebase.notifications.fcm.FCMTokenInteractor
import com.cyvilio.native_tanktaler_android.core.data.model.user.LoginError
import com.cyvilio.native_tanktaler_android.feature.login_register.data.model.RegisterLoginGuestRequestBodyDto
import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.ryd.utils.RydLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Use case for registering a guest user and logging them in.
 *
 * Emits the [ApiResult] returned by the repository.
 */
class RegisterLoginGuestUseCase(
    private val authRepository: AuthRepository,
    private val fcmTokenInteractor: FCMTokenInteractor
) {
    /**
     * The flow is cold, so each collection starts a fresh registration request, and every
     * collection emits exactly one result.
     */
    operator fun invoke(): Flow<ApiResult<Boolean, LoginError>> = flow {
        RydLog.logDebug(this, "Starting register and login guest ...")

        val result = authRepository.registerLoginGuest(
            registerLoginGuestRequestBodyDto = RegisterLoginGuestRequestBodyDto()
        )

        when(result) {
            is ApiResult.Success -> {
                // This runs before emit, so collectors receive a success only after fetchToken
                // returns; if it throws, nothing is emitted.
                fcmTokenInteractor.fetchToken(true)
                emit(result)
            }
            else -> emit(result)
        }
    }
}
