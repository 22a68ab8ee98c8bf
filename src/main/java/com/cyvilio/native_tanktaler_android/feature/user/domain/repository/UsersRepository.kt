package com.cyvilio.native_tanktaler_android.feature.user.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult

interface UsersRepository {

    suspend fun isValidUser(userId: String): RydResult<Boolean>

    /**
     * The result is untyped, so callers store its data without knowing its type.
     */
    suspend fun loadRydCars(): RydResult<*>

    suspend fun loadUser(userId: String): RydResult<User>
}
