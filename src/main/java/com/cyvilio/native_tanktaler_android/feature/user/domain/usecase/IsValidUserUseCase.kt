/*
 * Exposes its UsersRepository publicly and defines no operations of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.user.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository

class IsValidUserUseCase(val repository: UsersRepository)
