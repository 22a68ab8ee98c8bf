/*
 * Access to stored LocalPoi rows, offering a Flow to observe them, bulk insert and read,
 * delete-all, and a replace-all built from the last two.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

import kotlinx.coroutines.flow.Flow

interface LocalPoiDao {

    fun observeLocalPois(): Flow<List<LocalPoi>>

    suspend fun insertAllLocalPois(localPois: List<LocalPoi>)

    suspend fun getAllLocalPois(): List<LocalPoi>

    fun deleteAllLocalPois()

    // Replaces all stored POIs with the given ones.
    suspend fun cacheLocalPois(localPois: List<LocalPoi>) {
        // Deleting first means POIs missing from localPois do not stay after the insert.
        deleteAllLocalPois()

        insertAllLocalPois(localPois = localPois)
    }
}
