/*
 * Runs logout through AuthRepository and then emits a fixed Success(200, true).
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.login_register.domain.repository.AuthRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LogoutUserUseCase(
    private val authRepository: AuthRepository,
) {

    operator fun invoke(): Flow<ApiResult<Boolean, Unit>> {
        return flow {
            authRepository.logoutUser()
            // Emitted once logoutUser returns; if it throws, the flow fails instead of emitting.
            emit(ApiResult.Success(200, true))
        }
    }
}
