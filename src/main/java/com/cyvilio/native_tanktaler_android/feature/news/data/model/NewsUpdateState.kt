/*
 * A closed result type that is either an Error with a message or a Success carrying a list of
 * News.
 */
package com.cyvilio.native_tanktaler_android.feature.news.data.model

import com.cyvilio.native_tanktaler_android.feature.news.domain.model.News

sealed class NewsUpdateState {

    data class Error(val message: String) : NewsUpdateState()

    data class Success(val news: List<News>) : NewsUpdateState()
}
