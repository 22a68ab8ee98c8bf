/*
 * Suspending wrapper that forwards straight to createVoucherCode and returns its RydResult
 * unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.profile.domain.repository.ReferAFriendRepository

class CreateReferralVoucherUseCase(
    private val repository: ReferAFriendRepository
) {
    suspend operator fun invoke() = repository.createVoucherCode()
}
