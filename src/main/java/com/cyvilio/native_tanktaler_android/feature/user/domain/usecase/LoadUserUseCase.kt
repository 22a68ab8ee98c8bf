package com.cyvilio.native_tanktaler_android.feature.user.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.RydPair
import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.data.model.user.User
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult

class LoadUserUseCase(private val getUserBydIdUseCase: GetUserBydIdUseCase) {
    suspend operator fun invoke(id: String): RydResult<User, Unit> {
        val session = Session
        // Drop the cached user so the lookup below loads it again, keeping the old one
        val reportData = synchronized(session) {
            val oldUserData = Session.userPair

            // Clearing the user makes the cached-id check in GetUserBydIdUseCase miss, which
            // forces a repository load.
            session.update(user = RydPair(null, 0L))

            oldUserData?.first
        }

        val result = getUserBydIdUseCase(id)

        // Restore the previous user when reloading failed
        if (result !is RydResult.Success) {
            // The restored user gets a new timestamp, and null is written back if none was cached.
            session.update(user = RydPair(reportData, System.currentTimeMillis()))
        }
        return result
    }
}
