/*
 * Passes the news id straight to the repository to mark that item read and returns nothing.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository


class SetNewsReadByIdUseCase internal constructor(
    private val repository: NewsRepository
) {
    suspend fun setNewsRead(newsId: String) = repository.setNewsRead(newsId)
}
