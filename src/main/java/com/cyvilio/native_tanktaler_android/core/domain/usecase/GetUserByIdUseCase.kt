package com.cyvilio.native_tanktaler_android.core.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.repository.UsersRepository

/**
 * Holds usersRepository and declares no operations of its own.
 */
class GetUserByIdUseCase(private val usersRepository: UsersRepository) {

}
