@file:JvmName("LocalNewsKt")

package com.cyvilio.native_tanktaler_android.feature.news.data.datasource

import com.cyvilio.native_tanktaler_android.feature.news.data.model.NewsDto
import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News

/**
 * createdDate is not set, so it records when this conversion ran.
 */
fun News.toLocalNews() = LocalNews(
    id = id,
    title = title,
    titleShort = tagLine,
    tagLine = tagLine,
    reward = reward,
    newsUrl = newsUrl,
    newsThumbnailUrl = imageUrl,
    startDate = startDate,
    endDate = endDate,
    action = action,
    isRead = !isUnread
)

/**
 * createdDate has no field in News and is dropped; isRead maps inversely to isUnread.
 */
fun LocalNews.toNews() = News(
    newsDto = NewsDto(
        id = id,
        title = title,
        titleShort = titleShort,
        tagLine = tagLine,
        reward = reward,
        newsUrl = newsUrl,
        newsThumbnailUrl = newsThumbnailUrl,
        startDate = startDate,
        endDate = endDate,
        action = action
    ),
    isUnread = !isRead
)
