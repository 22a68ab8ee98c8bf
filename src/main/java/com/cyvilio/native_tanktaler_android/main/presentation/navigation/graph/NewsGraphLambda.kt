package com.cyvilio.native_tanktaler_android.main.presentation.navigation.graph

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsScreen
import com.cyvilio.native_tanktaler_android.feature.news.presentation.screen.NewsViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin for the current owner. Collection pauses while the lifecycle is
 * below STARTED; the invite and read callbacks go straight to it.
 */
internal val NewsGraphLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
    val newsViewModel: NewsViewModel = koinViewModel()
    val newsUiState by newsViewModel.news.collectAsStateWithLifecycle()

    NewsScreen(
        newsState = newsUiState,
        onInvite = newsViewModel::onInvite,
        onCampaignRead = newsViewModel::onCampaignRead,
    )
}
