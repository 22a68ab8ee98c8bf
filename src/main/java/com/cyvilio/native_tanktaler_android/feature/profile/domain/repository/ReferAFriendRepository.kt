/*
 * Declares suspending calls to read ReferAFriendParticipation and to create a ReferralCode, both
 * wrapped in RydResult rather than ApiResult.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.repository

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferAFriendParticipation
import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.ReferralCode

interface ReferAFriendRepository {

    suspend fun getParticipation(): RydResult<ReferAFriendParticipation, Unit>

    suspend fun createVoucherCode(): RydResult<ReferralCode, Unit>
}
