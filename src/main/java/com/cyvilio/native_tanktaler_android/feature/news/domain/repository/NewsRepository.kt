package com.cyvilio.native_tanktaler_android.feature.news.domain.repository

import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News
import kotlinx.coroutines.flow.Flow

/**
 * Supplies news lists once or as flows, and marks single items read.
 */
interface NewsRepository {
    suspend fun getNews(): List<News>

    suspend fun observeNews(): Flow<List<News>>

    suspend fun observeUpdatedNews(setAsRead: Boolean): Flow<List<News>>

    suspend fun setNewsRead(newsId: String)
}
