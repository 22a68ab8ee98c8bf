/*
 * Passes the forceRefresh flag to the repository and returns its flow of ApiResult-wrapped news
 * lists.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository


class ObserveUpdatedNewsUseCase internal constructor(
    private val repository: NewsRepository
) {
    suspend fun observeUpdatedNews(forceRefresh: Boolean) = repository.observeUpdatedNews(forceRefresh)
}
