package com.cyvilio.native_tanktaler_android.feature.news.data.datasource

/**
 * The Room table the cached news live in; LocalNewsDao_Impl's SQL names it literally.
 */
const val LOCAL_NEWS_TABLE_NAME = "news"
