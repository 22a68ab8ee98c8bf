/*
 * Requests the POI collection around the given coordinates from the map POI repository, with
 * promotions included. The category comes from the view model's current map mode.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCategory
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection

private class PoiCollectionLoader(
    private val viewModel: PoisMapViewModel,
    private val latitude: Double,
    private val longitude: Double,
) {
    suspend fun load(): RydResult<PoiCollection, Unit> {
        return viewModel.getMapPois.repository.getPoiCollectionOfCategory(
            latitude = latitude,
            longitude = longitude,
            poiCategory = if (viewModel.state.value.mapMode.isEV) {
                PoiCategory.EV_STATION
            } else {
                PoiCategory.GAS_STATION
            },
            includePromotions = true,
        )
    }
}
