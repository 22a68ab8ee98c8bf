/*
 * Runs the repository's one-off news fetch and returns its ApiResult unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository


class GetNewsUseCase internal constructor(
    val repository: NewsRepository
) {
    suspend operator fun invoke() = repository.getNews()
}
