package com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class HasPendingInAppReviewUseCase(
    private val repository: UserRatingRepository
)
{
    // A review is pending once at least two transactions were completed in this major version
    // and no review has been provided for it yet
    operator fun invoke(): Flow<Boolean> =
        repository.hasProvidedReviewForThisMajorVersionFlow().flatMapLatest { hasProvidedReview ->
            if (hasProvidedReview)
                // flatMapLatest drops the combined count flows once a review is provided, so count
                // changes no longer affect the result.
                flowOf(false)
            else
                combine(
                    flow = repository.hasCompletedTransactionInThisMajorVersionFlow(),
                    flow2 = repository.completedTransactionCountFlow
                ) { hasCompletedTransactionInThisMajorVersion, completedTransactionCount ->
                    completedTransactionCount >= 2 && hasCompletedTransactionInThisMajorVersion
                }
        }
}
