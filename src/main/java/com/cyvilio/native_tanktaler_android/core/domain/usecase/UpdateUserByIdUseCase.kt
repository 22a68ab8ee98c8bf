/*
 * Patches a user inside a cold flow: the request is sent only on collection, and the flow emits a
 * single ApiResult.
 */
package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import kotlinx.coroutines.flow.flow

class UpdateUserByIdUseCase(private val usersRepository: UsersRepository) {
    operator fun invoke(params: UserUpdateParams) = flow {
        emit(usersRepository.patchUser(params.userId, params.userPatch))
    }
}
