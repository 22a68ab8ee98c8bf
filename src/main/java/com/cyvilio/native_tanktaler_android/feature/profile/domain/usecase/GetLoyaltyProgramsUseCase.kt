/*
 * Exposes the loyalty-program fetch as a Flow around the repository call.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.domain.model.LoyaltyProgram
import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.LoyaltyProgramsRepository
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetLoyaltyProgramsUseCase(private val repository: LoyaltyProgramsRepository) {

    /**
     * The flow is cold, so the fetch happens only on collection and once per collector; it emits
     * one result, and repository exceptions reach the collector.
     */
    operator fun invoke(): Flow<ApiResult<List<LoyaltyProgram>, Unit>> = flow {
        val loyaltyProgramsResponse = repository.getLoyaltyPrograms()

        emit(loyaltyProgramsResponse)
    }
}
