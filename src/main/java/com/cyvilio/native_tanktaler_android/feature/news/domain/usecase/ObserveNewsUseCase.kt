/*
 * Returns the repository's news flow unchanged, emitting a list of News each time.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository


class ObserveNewsUseCase internal constructor(
    val repository: NewsRepository
) {
    suspend operator fun invoke() = repository.observeNews()
}
