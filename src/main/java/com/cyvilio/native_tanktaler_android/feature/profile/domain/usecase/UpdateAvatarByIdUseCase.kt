/*
 * Turns an avatar change into a one-item flow, passing the user id, avatar and local path from the
 * params object to the users repository.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateAvatarByIdUseCase(
    private val usersRepository: UsersRepository
) {
    operator fun invoke(params: AvatarUpdateParams): Flow<ApiResult<Boolean, Unit>> = flow {
        // Each collector triggers a fresh repository call and receives exactly its one result.
        emit(usersRepository.changeAvatar(params.userId, params.avatar, params.localPath))
    }
}
