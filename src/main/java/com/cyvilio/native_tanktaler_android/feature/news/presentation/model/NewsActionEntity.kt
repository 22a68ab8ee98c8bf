package com.cyvilio.native_tanktaler_android.feature.news.presentation.model

/**
 * What a tap on a news item does: open its web page, start the referral invite, or nothing.
 */
sealed class NewsActionEntity {
    data class Website(val url: String?) : NewsActionEntity()

    data object Referral : NewsActionEntity()

    data object None : NewsActionEntity()
}
