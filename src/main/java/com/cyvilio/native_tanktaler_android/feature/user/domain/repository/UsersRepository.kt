/*
 * Declares the user data operations: a validity check for an id, plus loading the cars or one
 * user, with each load wrapped in RydResult.
 */
package com.cyvilio.native_tanktaler_android.feature.user.domain.repository

import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.model.RydCar

interface UsersRepository {

    suspend fun isValidUser(userId: String): Boolean

    suspend fun loadRydCars(): RydResult<List<RydCar>, Unit>

    suspend fun loadUser(userId: String): RydResult<User, Unit>
}
