/*
 * Room access to the account_features table, with lookups by feature name and bulk replace.
 * cacheAccountFeatures empties the table and then inserts the given list.
 */
package com.cyvilio.native_tanktaler_android.core.data.datasource

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LocalAccountFeatureDao {

    @Query("SELECT * FROM account_features")
    suspend fun getAllAccountFeatures(): List<LocalAccountFeature>

    @Query("SELECT * FROM account_features")
    fun getAllAccountFeaturesAsFlow(): Flow<List<LocalAccountFeature>?>

    /**
     * Matches on the feature column, not the key; if several rows share a name, only one is
     * returned, and null when none does.
     */
    @Query("SELECT * FROM account_features WHERE feature = :feature")
    suspend fun getAccountFeature(feature: String): LocalAccountFeature?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAccountFeature(accountFeature: LocalAccountFeature)

    /**
     * REPLACE acts only on a clash of the id key; rows built with id 0 always get new keys, so
     * this inserts rather than replacing by name.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAccountFeatures(features: List<LocalAccountFeature>)

    @Query("DELETE FROM account_features WHERE feature = :feature")
    suspend fun deleteAccountFeature(feature: String)

    @Query("DELETE FROM account_features")
    fun deleteAllAccountFeatures()

    /**
     * The delete runs first, so the table ends up holding just the given list; an empty list
     * leaves it empty.
     */
    suspend fun cacheAccountFeatures(features: List<LocalAccountFeature>) {
        deleteAllAccountFeatures()
        insertAllAccountFeatures(features)
    }
}
