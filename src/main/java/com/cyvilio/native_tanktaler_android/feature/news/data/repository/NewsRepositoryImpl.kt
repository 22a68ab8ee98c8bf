/*
 * Serves news from a local database cache and refreshes it from the remote "/campaigns" endpoint.
 * observeUpdatedNews reads the cached rows once and emits them if any are still inside the cache
 * window. It then may fetch remote news under a mutex, store a successful result and emit it, and
 * finally forwards every later database change. fetchRemoteNews turns the HTTP response into an
 * ApiResult, and refreshNews maps it to domain news with read state taken from the cache. The
 * mutex is shared by all flows of one instance.
 */
package com.cyvilio.native_tanktaler_android.feature.news.data.repository

import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNews
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.toLocalNews
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.toNews
import com.cyvilio.native_tanktaler_android.feature.news.data.mapper.NewsDtoMapper
import com.cyvilio.native_tanktaler_android.feature.news.data.model.NewsDto
import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News
import com.cyvilio.native_tanktaler_android.feature.news.domain.repository.NewsRepository
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.network.common.model.NetworkError
import com.cyvilio.network.common.model.NetworkMethod
import com.cyvilio.network.common.model.NetworkRequestBuilder
import com.cyvilio.network.common.model.bodyOrFail
import com.cyvilio.network.common.model.handleException
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class NewsRepositoryImpl(
    private val networkClient: NetworkClient,
    private val localNewsDao: LocalNewsDao
) : NewsRepository {

    /**
     * Five minutes, which is 300,000 ms; rows created earlier than that are treated as outdated.
     */
    private val cacheTime = TimeUnit.MINUTES.toMillis(5L)
    /**
     * A collector that finds this lock already held skips its own refresh instead of queuing a
     * second download.
     */
    private val newsUpdateMutexLock = Mutex()

    /**
     * Return at least elements from a cache and try download new ones.
     * If a new cache elements are stored it will be emitted using a new flow values
     */
    override suspend fun observeUpdatedNews(forceRefresh: Boolean): Flow<ApiResult<List<News>, Unit>> {
        // Read when the function is called, not when the flow is collected, so every collection of
        // the returned flow reuses this snapshot.
        val cachedNews = localNewsDao.getAllNews()
        val freshNews = filterOutdatedNews(cachedNews)

        return flow {
            if (freshNews.isNotEmpty()) {
                // Emits every cached row, outdated ones included, once at least one row is fresh;
                // the status is fixed at 200.
                emit(ApiResult.Success(200, cachedNews.map(LocalNews::toNews)))
            }

            // Example: with one fresh row and forceRefresh false the update is skipped; with no
            // fresh rows it runs, unless another refresh holds the lock.
            val shouldSkipUpdate = (freshNews.isNotEmpty() && !forceRefresh) || newsUpdateMutexLock.isLocked
            if (!shouldSkipUpdate) {
                newsUpdateMutexLock.withLock {
                    // Taken from the snapshot so refreshed items keep the read state the user
                    // already set locally.
                    val readIds = cachedNews.filter(LocalNews::isRead).map(LocalNews::id)
                    val result = refreshNews(readIds)
                    // Only success data reaches the cache; Error and Failure results are emitted
                    // without touching stored rows.
                    cacheData((result as? ApiResult.Success)?.data)
                    emit(result)
                }
            }

            // Follows the database after the refresh, so the rows just cached are emitted again
            // here as a Success.
            emitAll(newsObserver.map { newsList ->
                ApiResult.Success(200, newsList)
            })
        }.catch {
            // Any exception upstream, including database errors, ends the flow with one
            // UnknownError failure carrying the message or an empty string.
            emit(ApiResult.Failure(NetworkError.UnknownError(it.message.orEmpty())));
        }
    }

    /**
     * Return new value from a cache or from a remote resource if cache elements are expired
     */
    override suspend fun getNews(): ApiResult<List<News>, Unit> =
        observeUpdatedNews(false).first()

    /**
     * Observe new news changes exposed by database
     */
    override suspend fun observeNews(): Flow<List<News>> = newsObserver

    /**
     * Mark a single news Item as read by an user
     */
    override suspend fun setNewsRead(newsId: String) {
        return localNewsDao.setNewsAsRead(newsId)
    }

    /**
     * Store the given news in the local cache
     */
    private suspend fun cacheData(data: List<News>?) {
        if (data == null) return

        localNewsDao.cacheNews(data.map(News::toLocalNews))
    }

    /**
     * A row whose createdDate lies exactly on the window boundary still counts as fresh.
     */
    private fun filterOutdatedNews(news: List<LocalNews>) =
        news.filter { it.createdDate >= System.currentTimeMillis() - cacheTime }

    private suspend fun fetchRemoteNews(): ApiResult<List<NewsDto>, Unit> {
        val builder = NetworkRequestBuilder("/campaigns")
        builder.networkMethod = NetworkMethod.GET
        // Only the raw List class is set here; the element type comes from the typed bodyOrFail
        // call below.
        builder.responseType = List::class
        builder.errorType = Unit::class
        return try {
            val response: HttpResponse = networkClient.execute(builder.build())
            if (response.status.isSuccess()) {
                val body = response.bodyOrFail<List<NewsDto>>()
                if (body.isSuccess) {
                    // Returns straight out of the try with the real status code, skipping the
                    // error-body handling.
                    return ApiResult.Success(response.status.value, body.getOrThrow())
                }
            }
            // not successful or the body could not be parsed: read the error body
            val errorBody = response.bodyOrFail<Unit>()
            // A success status whose body could not be parsed as List<NewsDto> also lands here.
            if (errorBody.isSuccess) {
                ApiResult.Error(response.status.value, errorBody.getOrNull() ?: Unit)
            } else {
                ApiResult.Failure(NetworkError.ParseBodyError(errorBody.exceptionOrNull()?.message ?: ""))
            }
        } catch (e: Throwable) {
            // Errors thrown by the request or by body reading are turned into an ApiResult by
            // handleException.
            handleException(e)
        }
    }

    private suspend fun refreshNews(readNewsIds: List<String> = emptyList()): ApiResult<List<News>, Unit> {
        return when (val result = fetchRemoteNews()) {
            is ApiResult.Success -> {
                val news = NewsDtoMapper.transform(result.data).toList()
                ApiResult.Success(result.statusCode, news.map {
                    // derive the flag from the locally known read ids
                    it.copy(isUnread = !readNewsIds.contains(it.id))
                })
            }
            is ApiResult.Error -> ApiResult.Error(result.statusCode, result.error)
            is ApiResult.Failure -> ApiResult.Failure(result.exception)
        }
    }

    /**
     * Lazy, so the DAO flow is built once per instance and the same flow serves observeUpdatedNews
     * and observeNews.
     */
    private val newsObserver by lazy(::newsObserverFlow)

    /**
     * Emits all News from the local DB
     */
    private fun newsObserverFlow() = localNewsDao.observeNews().map { news ->
        news.map(LocalNews::toNews)
    }
}
