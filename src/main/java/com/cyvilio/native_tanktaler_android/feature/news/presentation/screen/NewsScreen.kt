/*
 * Renders the news list inside a themed scaffold with a back button, driven only by the
 * NewsUpdateState it is given. An error flag takes priority, then an empty list shows a no-news
 * message. Otherwise each tapped item is first reported through onCampaignRead and then acted on:
 * website actions open their URL in another app, and referral actions call onInvite.
 */
package com.cyvilio.native_tanktaler_android.feature.news.presentation.screen

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.news.presentation.base.NewsScaffold
import com.cyvilio.native_tanktaler_android.feature.news.presentation.base.NewsUpdateState
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsActionEntity
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity
import com.cyvilio.ui_library.compose.theme.ProvideThemeOverlay
import com.cyvilio.ui_library.compose.theme.RydTheme

/** The News Screen */
@Composable
fun NewsScreen(
    newsState: NewsUpdateState,
    onInvite: () -> Unit,
    onCampaignRead: (NewsEntity) -> Unit,
) {
    // Read here because the tap handler runs outside composition, where LocalContext cannot be
    // read, but it still needs a Context for startActivity.
    val context = LocalContext.current

    ProvideThemeOverlay {
        NewsScaffold(title = stringResource(id = R.string.news),
            withBackBtn = true,
            actions = null) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top, /* Vertical Position */
                horizontalAlignment = Alignment.CenterHorizontally /* Horizontal Position */
            ) {
                Spacer(modifier = Modifier.height(RydTheme.dimensions.spacing * 2))
                // Checked before emptiness, so the loading error text is shown even when
                // newsState.news still holds items.
                if (newsState.hasError) {
                    ErrorText(text = stringResource(R.string.data_loading_error))
                } else {
                    if (newsState.news.isEmpty()) {
                        ErrorText(text = stringResource(R.string.no_news))
                    } else {
                        // The handler is remembered with its three captured values as keys, so
                        // recompositions reuse one lambda and build a new one only when a callback
                        // or the context changes.
                        NewsItemList(
                            newsList = newsState.news,
                            onEvent =
                            remember(onInvite, context, onCampaignRead) {
                                { news: NewsEntity ->
                                    onCampaignRead(news)
                                    // onCampaignRead has already run, so an item counts as read
                                    // even when its URL is null or cannot be opened.
                                    when (val action = news.action) {
                                        is NewsActionEntity.Website -> action.url?.let { url ->
                                            try {
                                                // With no app able to handle the URL, startActivity
                                                // throws ActivityNotFoundException, which is caught
                                                // so the tap does not crash.
                                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                            } catch (e: ActivityNotFoundException) {
                                                // No installed app can open this link; the tap only marks the item read.
                                            }
                                        }
                                        NewsActionEntity.Referral -> onInvite()
                                        else -> Unit
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
