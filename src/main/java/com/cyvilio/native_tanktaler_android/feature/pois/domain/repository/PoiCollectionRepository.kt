package com.cyvilio.native_tanktaler_android.feature.pois.domain.repository

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.Poi
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory

/**
 * Both lookups return RydResult, so callers must handle the error case before using the list.
 */
interface PoiCollectionRepository {
    suspend fun getPoiCollectionOfCategory(
        latitude: Double,
        longitude: Double,
        category: PoiCategory,
        bypassCache: Boolean
    ): RydResult<List<Poi>>

    suspend fun getRecentlyAvailablePois(): RydResult<List<Poi>>
}
