package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository

/**
 * Loads a user by id from the backend.
 */
class GetUserByIdUseCase(val usersRepository: UsersRepository) {

    suspend fun loadUser(userId: String) = usersRepository.loadUser(userId, true)
}
