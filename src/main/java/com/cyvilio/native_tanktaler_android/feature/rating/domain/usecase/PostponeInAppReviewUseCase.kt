package com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository

/**
 * Backed by the injected UserRatingRepository.
 */
class PostponeInAppReviewUseCase(
    private val repository: UserRatingRepository
) {
    /**
     * Postponing starts the count of completed transactions over, so the prompt returns after
     * two more.
     */
    suspend operator fun invoke() = repository.resetCompletedTransactionCount()
}
