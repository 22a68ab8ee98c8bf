/*
 * Records through the repository that an in-app review was provided; invoking simply delegates and
 * suspends until that call returns.
 */
package com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository

/**
 * Backed by the injected UserRatingRepository.
 */
class MarkInAppReviewAsProvidedUseCase(
    private val repository: UserRatingRepository
) {
    suspend operator fun invoke() = repository.markInAppReviewAsProvided()
}
