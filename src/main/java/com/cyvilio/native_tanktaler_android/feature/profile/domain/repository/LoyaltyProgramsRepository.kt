/*
 * Declares one suspending call that fetches a list of LoyaltyProgram, wrapped in an ApiResult with
 * Unit.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.repository

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.LoyaltyProgram
import com.cyvilio.network.common.model.ApiResult

interface LoyaltyProgramsRepository {
    suspend fun getLoyaltyPrograms(): ApiResult<List<LoyaltyProgram>, Unit>
}
