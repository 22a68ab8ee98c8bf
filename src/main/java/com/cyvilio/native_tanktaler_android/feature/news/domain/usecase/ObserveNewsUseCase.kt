package com.cyvilio.native_tanktaler_android.feature.news.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository

/**
 * Holds only the repository. The constructor is internal to this module.
 */
class ObserveNewsUseCase internal constructor(
    private val repository: NewsRepository
)
