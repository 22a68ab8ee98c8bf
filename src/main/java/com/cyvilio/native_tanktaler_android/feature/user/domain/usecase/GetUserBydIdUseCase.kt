/*
 * Resolves a user by id, first using the user already held in Session and otherwise loading it
 * from UsersRepository. A successful load is written back to Session with the current time, so the
 * next call with the same id skips the repository.
 */
package com.cyvilio.native_tanktaler_android.feature.user.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.user.domain.repository.UsersRepository

class GetUserBydIdUseCase(private val repository: UsersRepository) {
    suspend operator fun invoke(id: String): RydResult<User, Unit> {
        // Serve the session's cached user when it matches the requested id
        val cachedUser = Session.userPair?.first
        // A missing session user never matches, because id is non-null.
        if (cachedUser?.id == id) {
            return RydResult.Success(cachedUser)
        }
        val result = repository.loadUser(id)
        if (result is RydResult.Success) {
            Session.update(user = RydPair(result.data, System.currentTimeMillis()))
        }
        return result
    }
}
