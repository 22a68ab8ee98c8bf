/*
 * Wraps UsersRepository.updatePassword in a cold Flow that emits its single result.
 */
package com.cyvilio.native_tanktaler_android.feature.login_register.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChangePasswordUseCase(
    private val usersRepository: UsersRepository,
) {

    operator fun invoke(newPassword: String): Flow<ApiResult<Boolean, Unit>> {
        // The request runs only when the flow is collected, and again on each new collection.
        return flow {
            emit(usersRepository.updatePassword(newPassword = newPassword))
        }
    }
}
