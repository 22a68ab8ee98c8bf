package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapCameraProperties
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.MapType

/**
 * Loads the stations around the camera target: EV stations in EV mode, gas stations otherwise.
 * The result is cached, so the station list can use it without another request.
 */
class GetMapPoisUseCase(
    val repository: PoiCollectionRepository,
) {
    suspend operator fun invoke(
        properties: MapCameraProperties,
        mapType: MapType,
    ): RydResult<PoiCollection, Unit> =
        repository.getPoiCollectionOfCategory(
            lat = properties.target.latitude,
            lon = properties.target.longitude,
            category = if (mapType == MapType.EV) PoiCategory.EV_STATION else PoiCategory.GAS_STATION,
            cacheResult = true,
        )
}
