/*
 * Turns the news stream from ObserveUpdatedNewsUseCase into NewsEntity items held in one
 * StateFlow, and handles the two actions the screen sends back. Collection starts in init on the
 * IO dispatcher and lasts as long as viewModelScope. Each emission either flags an error or
 * replaces the list. Marking an item read and resolving the invite link each launch their own
 * coroutine and return at once.
 */
package com.cyvilio.native_tanktaler_android.feature.news.presentation.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.usecase.GetParamsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.ObserveUpdatedNewsUseCase
import com.cyvilio.native_tanktaler_android.feature.news.domain.usecase.SetNewsReadByIdUseCase
import com.cyvilio.native_tanktaler_android.feature.news.presentation.base.NewsUpdateState
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsActionEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.native_tanktaler_android.main.common.navigation.AppNavigator
import com.cyvilio.network.common.model.ApiResult
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The News ViewModel */
class NewsViewModel(
    private val navigator: AppNavigator,
    private val setNewsReadByIdUseCase: SetNewsReadByIdUseCase,
    private val observeUpdatedNewsUseCase: ObserveUpdatedNewsUseCase,
    private val getParamsUseCase: GetParamsUseCase
) : ViewModel() {

    private val mutableState = MutableStateFlow(NewsUpdateState(false, emptyList(), "", false))

    val state = mutableState.asStateFlow()
    /**
     * Same flow as state under a second name, so collectors of either see identical values.
     */
    val news = state

    init {
        viewModelScope.launch(Dispatchers.IO) {
            observeUpdatedNewsUseCase.observeUpdatedNews(true)
                .collect { result ->
                    var newsEntity: List<NewsEntity>? = null
                    // Error and Failure are handled alike: loading stops and hasError is set,
                    // while copy keeps any news from an earlier success.
                    when (result) {
                        is ApiResult.Error -> mutableState.update { it.copy(isLoading = false, hasError = true) }
                        is ApiResult.Failure -> mutableState.update { it.copy(isLoading = false, hasError = true) }
                        is ApiResult.Success<List<News>> -> {
                            newsEntity = result.data.map { news ->
                                val newsAction =
                                    when (news.getActionType()) {
                                        // NONE and OPEN_IN_EXTERNAL_BROWSER both become a Website
                                        // action carrying newsUrl, and any type not listed falls
                                        // back to None.
                                        News.ActionType.NONE,
                                        News.ActionType.OPEN_IN_EXTERNAL_BROWSER -> {
                                            NewsActionEntity.Website(news.newsUrl)
                                        }
                                        News.ActionType.REFERRAL -> NewsActionEntity.Referral
                                        else -> NewsActionEntity.None
                                    }
                                // Null without an end date and -1 once the end date is reached or
                                // passed. Otherwise it counts whole days, rounded down: an end 2.5
                                // days ahead gives 2, and one 10 hours ahead gives 0.
                                val remainingDays: Int? =
                                    news.getEndDate()?.let { endDate ->
                                        val now = System.currentTimeMillis()
                                        if (endDate.time <= now) {
                                            -1
                                        } else {
                                            TimeUnit.MILLISECONDS.toDays(endDate.time - now).toInt()
                                        }
                                    }
                                return@map NewsEntity(news.id,
                                    news.title,
                                    news.isUnread,
                                    news.imageUrl,
                                    news.reward,
                                    remainingDays,
                                    newsAction)
                            }
                            // A success replaces the whole list and clears hasError, so a later
                            // success after an error restores the normal view.
                            mutableState.update {
                                it.copy(isLoading = false, news = newsEntity ?: listOf(), hasError = false)
                            }
                        }
                    }
                }
        }
    }

    fun onCampaignRead(newsEntity: NewsEntity) {
        // The screen is not told whether the update succeeded.
        viewModelScope.launch(Dispatchers.IO) {
            setNewsReadByIdUseCase.setNewsRead(newsEntity.id)
        }
    }

    fun onInvite() {
        viewModelScope.launch {
            getParamsUseCase.loadParams().let { result ->
                if (result is RydResult.Success) {
                    // Navigation happens only when the load succeeds and inviteLink is not null.
                    // The link is URL-encoded so characters such as / and ? stay inside one route
                    // segment, so a/b?c becomes a%2Fb%3Fc.
                    result.data?.inviteLink?.let { inviteLink ->
                        navigator.navigateTo("dialog/invite/" +
                                URLEncoder.encode(inviteLink, StandardCharsets.UTF_8.toString()))
                    }
                }
            }
        }
    }
}
