/*
 * Declares access to news: a one-off fetch, a flow of news lists, a flow of fetch results with a
 * forceRefresh flag, and marking one item read by id.
 */
package com.cyvilio.native_tanktaler_android.feature.news.domain.repository

import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.Flow

interface NewsRepository {
    suspend fun getNews(): ApiResult<List<News>, Unit>

    suspend fun observeNews(): Flow<List<News>>

    suspend fun observeUpdatedNews(forceRefresh: Boolean): Flow<ApiResult<List<News>, Unit>>

    suspend fun setNewsRead(newsId: String)
}
