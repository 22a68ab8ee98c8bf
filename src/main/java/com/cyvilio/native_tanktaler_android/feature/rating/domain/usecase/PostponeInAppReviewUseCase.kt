package com.cyvilio.native_tanktaler_android.feature.rating.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.rating.domain.repository.UserRatingRepository

/**
 * Its only state is the injected UserRatingRepository.
 */
class PostponeInAppReviewUseCase(
    private val repository: UserRatingRepository
)
