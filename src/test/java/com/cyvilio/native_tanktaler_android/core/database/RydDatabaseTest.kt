/*
 * Writes a version 2 ryddb.db with raw SQLite before the app starts: the news, accounts and
 * accountFeatures tables, Room's master table and one read news row. It then starts the shell app
 * and takes RydDatabase from Koin, whose opening runs the migrations. The test checks that the
 * file reports version 4, that the old row keeps its title and read flag, and that the poi query
 * works and returns nothing.
 */
package com.cyvilio.native_tanktaler_android.core.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.cyvilio.native_tanktaler_android.startShellApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The app's local database ryddb.db, as Koin builds it, opened over a file an older app version left. */
@RunWith(RobolectricTestRunner::class)
class RydDatabaseTest {

    /**
     * Koin is stopped after the test, as startShellApp registers it for the whole process.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun aVersion2DatabaseIsMigratedTo4KeepingItsRows() {
        // The file Room opens for this database name, so the app finds the prepared file at
        // startup.
        val file = ApplicationProvider.getApplicationContext<Application>().getDatabasePath("ryddb.db")
        // The databases folder may not exist yet in a fresh sandbox.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `news` (`id` TEXT NOT NULL, `title` TEXT, `titleShort` TEXT, `tagLine` TEXT, `reward` TEXT, `newsUrl` TEXT, `newsThumbnailUrl` TEXT, `startDate` TEXT, `endDate` TEXT, `action` TEXT, `isRead` INTEGER NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `accounts` (`id` TEXT NOT NULL, `currentBalance` INTEGER NOT NULL, `lastUpdateTimeStamp` INTEGER, `createdDate` INTEGER NOT NULL, `things_things` TEXT NOT NULL, `legacy_sponsors_things` TEXT NOT NULL, PRIMARY KEY(`id`))")
            execSQL("CREATE TABLE `accountFeatures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feature` TEXT NOT NULL, `featuresJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
            // Room's bookkeeping table, which Room reads when it opens an existing file.
            execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            execSQL("INSERT INTO room_master_table VALUES(42, 'version 2')")
            // Only the NOT NULL columns and the title are filled; the other news columns stay
            // null.
            execSQL("INSERT INTO news (id, title, isRead, createdDate) VALUES ('n1', 'Old news', 1, 1)")
            // Sets SQLite's user_version to 2, which Room compares with 4 to pick the migrations
            // to run.
            version = 2
            close()
        }

        startShellApp()
        val database = GlobalContext.get().get<RydDatabase>()
        // Room refuses queries on the main thread by default, so both reads run on the IO
        // dispatcher.
        val (news, pois) = runBlocking(Dispatchers.IO) { database.newsDao.getAllNews() to database.poiDao.getAllLocalPois() }

        // 4 shows every migration step ran to the current version.
        assertEquals(4, database.openHelper.readableDatabase.version)
        assertEquals(listOf("Old news"), news.map { it.title })
        // The read flag stored as 1 comes back as true after the migration.
        assertTrue(news.single().isRead)
        assertTrue(pois.isEmpty())
    }
}
