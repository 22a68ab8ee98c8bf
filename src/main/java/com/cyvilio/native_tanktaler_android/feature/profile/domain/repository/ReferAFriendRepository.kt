package com.cyvilio.native_tanktaler_android.feature.profile.domain.repository

/**
 * Both members return Unit, so no result is handed back to callers.
 */
interface ReferAFriendRepository {

    suspend fun getParticipation()

    suspend fun createVoucherCode()
}
