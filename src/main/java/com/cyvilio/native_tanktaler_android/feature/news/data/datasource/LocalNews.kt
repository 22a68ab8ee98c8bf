package com.cyvilio.native_tanktaler_android.feature.news.data.datasource

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Each row is keyed by the news id. createdDate defaults to the time the object is built, in epoch
 * milliseconds, and is the only sort key the DAO queries use.
 */
@Parcelize
@Entity(tableName = LOCAL_NEWS_TABLE_NAME)
data class LocalNews(
    @PrimaryKey
    val id: String,

    @ColumnInfo(name = "title")
    val title: String?,

    @ColumnInfo(name = "titleShort")
    val titleShort: String?,

    @ColumnInfo(name = "tagLine")
    val tagLine: String?,

    @ColumnInfo(name = "reward")
    val reward: String?,

    @ColumnInfo(name = "newsUrl")
    val newsUrl: String?,

    @ColumnInfo(name = "newsThumbnailUrl")
    val newsThumbnailUrl: String?,

    @ColumnInfo(name = "startDate")
    val startDate: String?,

    @ColumnInfo(name = "endDate")
    val endDate: String?,

    @ColumnInfo(name = "action")
    val action: String?,

    @ColumnInfo(name = "isRead")
    val isRead: Boolean,

    @ColumnInfo(name = "createdDate")
    val createdDate: Long = System.currentTimeMillis()
) : Parcelable
