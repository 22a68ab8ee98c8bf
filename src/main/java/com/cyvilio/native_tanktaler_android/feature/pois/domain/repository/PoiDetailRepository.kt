package com.cyvilio.native_tanktaler_android.feature.pois.domain.repository

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetails
import com.cyvilio.network.common.model.ApiResult

interface PoiDetailRepository {
    /**
     * Returns the details of one POI, wrapped in ApiResult.
     */
    suspend fun getPoiDetails(poiId: String): ApiResult<PoiDetails, Unit>
}
