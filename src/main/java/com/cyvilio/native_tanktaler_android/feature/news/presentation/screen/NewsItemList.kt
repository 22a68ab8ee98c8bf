/*
 * Lays out news as a keyed lazy list of clickable rows, each with a cropped image, title, optional
 * unread dot, reward and deadline. NewsItemList forwards the tapped entity, and NewsItem draws one
 * entity from its fields alone. Test tags built from each id let UI tests find a row and its
 * unread dot.
 */
package com.cyvilio.native_tanktaler_android.feature.news.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.feature.news.presentation.model.NewsEntity

/**
 * The news in list order; a tap on an item hands that item to onEvent.
 */
@Composable
internal fun NewsItemList(
    newsList: List<NewsEntity>,
    onEvent: (NewsEntity) -> Unit,
) {
    LazyColumn {
        // Keying by id keeps each row's state tied to its item when the list changes order; ids
        // must be unique, since duplicate keys make LazyColumn throw.
        items(newsList, key = NewsEntity::id) { news ->
            NewsItem(news = news, onClick = { onEvent(news) })
        }
    }
}

/**
 * Image, title, reward and the days left; unread items carry a dot before the title.
 */
@Composable
private fun NewsItem(news: NewsEntity, onClick: () -> Unit) {
    // clickable comes before padding, so the vertical padding is part of the tap area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp)
            .testTag("news_item_${news.id}")
    ) {
        // A null contentDescription makes accessibility services skip the image; Crop fills the
        // full width at 160 dp and cuts off what overflows.
        AsyncImage(
            model = news.imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The spacer is inside this branch, so the title of a read item starts at the row's
            // edge with no gap.
            if (news.isUnread) {
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(MaterialTheme.colorScheme.primary, CircleShape)
                        .testTag("news_unread_${news.id}")
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(text = news.title, style = MaterialTheme.typography.titleMedium)
        }
        // A blank reward, or the literal text "null", shows no reward line at all.
        if (news.reward.isNotBlank() && news.reward != "null") {
            Text(text = news.reward, style = MaterialTheme.typography.bodyMedium)
        }
        // A null count shows no deadline line, and any negative count reads as expired; 0 is
        // formatted like any other count, as 0 days left.
        news.remainingDays?.let { days ->
            Text(
                text = if (days < 0) {
                    stringResource(R.string.CAMPAIGNS_lbl_deadline_text_expired)
                } else {
                    // The count is passed as a string, so the resource's placeholder must accept a
                    // string argument.
                    stringResource(R.string.CAMPAIGNS_lbl_deadline_text_days_left, days.toString())
                },
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * A centred message in place of the list, for an empty result or a failed load.
 */
@Composable
internal fun ErrorText(text: String) {
    Text(
        text = text,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp)
    )
}
