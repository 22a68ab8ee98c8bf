package com.cyvilio.native_tanktaler_android.feature.news.data.datasource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalNewsDao {
    /**
     * Newest first, by creation time in milliseconds.
     */
    @Query("SELECT * FROM $LOCAL_NEWS_TABLE_NAME ORDER BY createdDate DESC")
    fun observeNews(): Flow<List<LocalNews>>

    @Query("SELECT * FROM $LOCAL_NEWS_TABLE_NAME ORDER BY createdDate DESC")
    suspend fun getAllNews(): List<LocalNews>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllNews(news: List<LocalNews>)

    @Query("UPDATE $LOCAL_NEWS_TABLE_NAME SET isRead = :isRead WHERE id = :newsId")
    suspend fun setNewsAsRead(newsId: String, isRead: Boolean = true)

    @Query("DELETE FROM $LOCAL_NEWS_TABLE_NAME")
    fun deleteAllNews()

    // Replaces all cached news with the given list.
    @Transaction
    suspend fun cacheNews(news: List<LocalNews>) {
        // Delete first, so ids absent from the new list do not survive; an empty list leaves the
        // table empty.
        deleteAllNews()
        insertAllNews(news)
    }
}
