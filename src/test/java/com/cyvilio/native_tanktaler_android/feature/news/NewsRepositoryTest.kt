/*
 * Checks the news repository against a real Room database and a network client. The first test
 * fetches the news through getNews, then reads the cached rows back through observeNews, marks one
 * of them read with setNewsRead and finally empties the tables. The second test points the client
 * at a port where nothing answers and expects a failure. Both tests build their repository from a
 * NetworkClient and the newsDao of a fresh database() call, so fetched and observed data meet only
 * in that DAO.
 */
package com.cyvilio.native_tanktaler_android.feature.news

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.core.database.migrations.MIGRATIONS
import com.cyvilio.native_tanktaler_android.core.database.RydDatabase
import com.cyvilio.native_tanktaler_android.core.database.clearAllTablesBlocking
import com.cyvilio.native_tanktaler_android.di.NetworkLogger
import com.cyvilio.native_tanktaler_android.feature.news.data.repository.NewsRepositoryImpl
import com.cyvilio.native_tanktaler_android.view.CarBackendTest
import com.cyvilio.network.common.NetworkClient
import com.cyvilio.network.common.model.ApiResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** News (the news tab's data): fetched from the backend, cached in the app's database. */
@RunWith(RobolectricTestRunner::class)
class NewsRepositoryTest : CarBackendTest() {

    /**
     * Builds the app's Room database in Robolectric's application context with the app's
     * migrations. If no migration path fits, the destructive fallback recreates the schema.
     * Main-thread queries are allowed because runBlocking and clearAllTablesBlocking run their DAO
     * calls on the test's own thread.
     */
    private fun database() = Room.databaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), RydDatabase::class.java, "ryddb.db"
    ).addMigrations(*MIGRATIONS).fallbackToDestructiveMigration().allowMainThreadQueries().build()

    @Test
    fun newsAreLoadedCachedAndMarkedRead() = runBlocking {
        val db = database()
        // The base URL is null here, unlike the failure test below.
        val repository = NewsRepositoryImpl(NetworkClient(baseUrl = null, logger = NetworkLogger()), db.newsDao)

        val result = repository.getNews()

        assertTrue(result is ApiResult.Success)
        val news = (result as ApiResult.Success).data
        assertEquals(3, news.size)
        assertTrue(news.all { it.isUnread })
        assertEquals("Find chargers on the map", news.first { it.id == "news-2" }.tagLine)
        // The cache is compared as a set of ids, so the order in which the database returns the
        // rows does not matter.
        assertEquals(news.map { it.id }.toSet(), repository.observeNews().first().map { it.id }.toSet())

        repository.setNewsRead(news[0].id)
        // first() takes the flow's current emission, which already shows the row that setNewsRead
        // changed.
        assertFalse(repository.observeNews().first().first { it.id == news[0].id }.isUnread)

        db.clearAllTablesBlocking()
        // After the tables are cleared the flow is empty, so observeNews reads only the database
        // and not the list getNews returned.
        assertTrue(repository.observeNews().first().isEmpty())
    }

    @Test
    fun unreachableBackendGivesAFailure() = runBlocking {
        val repository = NewsRepositoryImpl(
            NetworkClient(baseUrl = "http://127.0.0.1:1", logger = NetworkLogger()), database().newsDao
        )

        // Port 1 on the loopback address is the unreachable backend, so getNews has to report an
        // ApiResult.Failure instead of throwing.
        assertTrue(repository.getNews() is ApiResult.Failure)
    }
}
