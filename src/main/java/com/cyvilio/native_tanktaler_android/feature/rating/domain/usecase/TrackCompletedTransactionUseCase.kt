package com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository
import kotlinx.coroutines.flow.firstOrNull

class TrackCompletedTransactionUseCase(
    private val repository: UserRatingRepository,
    private val hasPendingInAppReviewUseCase: HasPendingInAppReviewUseCase
)
{
    /*
        - Track completed transactions *only if there isn't a pending in-app review*
        - If an in-app review was provided in an *older* major version, the counter is reset first
    */
    suspend operator fun invoke()
    {
        val hasProvidedReviewForOlderMajorVersions = repository.hasProvidedReviewForOlderMajorVersions()

        if (hasProvidedReviewForOlderMajorVersions)
            // The reset runs before the pending check so that the check reads the reset count.
            repository.resetCompletedTransactionCount()

        val hasPendingInAppReview = hasPendingInAppReviewUseCase().firstOrNull()

        // A null result, from no emission, counts as not pending, so the count still increments.
        if (hasPendingInAppReview != true)
            incrementCompletedTransactionCount()
    }

    private suspend fun incrementCompletedTransactionCount()
    {
        val existingCount = repository.getCompletedTransactionCount()
        // Example: an existing count of 1 becomes 2, which can make a review pending.
        val newCount = existingCount + 1

        repository.setCompletedTransactionCount(newCount)
    }
}
