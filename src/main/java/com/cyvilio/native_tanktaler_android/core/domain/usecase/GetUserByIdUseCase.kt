package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository

/**
 * Reaches the repository for its callers.
 */
class GetUserByIdUseCase(val usersRepository: UsersRepository) {
    /** Loads the user from the backend, bypassing the cached one. */
    suspend fun loadUser(userId: String) = usersRepository.loadUser(userId, true)

}
