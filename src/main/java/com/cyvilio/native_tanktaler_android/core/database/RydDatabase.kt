/*
 * Room database root that exposes one DAO each for accounts, account features, pois and news. Room
 * generates the implementation, and clearAllTablesBlocking empties three of these tables.
 */
package com.cyvilio.native_tanktaler_android.core.database

import androidx.room.RoomDatabase
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountDao
import com.cyvilio.native_tanktaler_android.core.data.datasource.LocalAccountFeatureDao
import com.cyvilio.native_tanktaler_android.feature.news.data.datasource.LocalNewsDao
import com.cyvilio.native_tanktaler_android.feature.pois.data.datasource.LocalPoiDao

abstract class RydDatabase : RoomDatabase() {
    abstract val accountDao: LocalAccountDao
    abstract val accountFeatureDao: LocalAccountFeatureDao
    abstract val poiDao: LocalPoiDao
    abstract val newsDao: LocalNewsDao
}
