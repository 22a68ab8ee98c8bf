package com.cyvilio.native_tanktaler_android.feature.pois.domain.repository

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection

/**
 * Both lookups return RydResult, so callers must handle the error case before using the collection.
 */
interface PoiCollectionRepository {
    suspend fun getPoiCollectionOfCategory(
        lat: Double,
        lon: Double,
        category: PoiCategory,
        cacheResult: Boolean
    ): RydResult<PoiCollection, Unit>

    suspend fun getRecentlyAvailablePois(): RydResult<PoiCollection, Unit>
}
