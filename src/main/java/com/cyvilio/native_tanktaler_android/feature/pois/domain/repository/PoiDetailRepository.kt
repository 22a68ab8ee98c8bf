package com.cyvilio.native_tanktaler_android.feature.pois.domain.repository

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.DetailedPoi

interface PoiDetailRepository {
    /**
     * Returns one detailed POI per location UUID, wrapped in RydResult.
     */
    suspend fun getPoiDetails(locationUuid: String): RydResult<DetailedPoi>
}
