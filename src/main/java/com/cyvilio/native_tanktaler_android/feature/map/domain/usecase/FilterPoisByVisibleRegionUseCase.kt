/*
 * Keeps only the stations whose location lies inside the last stored camera bounds. It gets the
 * bounds from GetCameraBoundsUseCase and checks each gas and EV station against them.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.google.android.gms.maps.model.LatLngBounds
import com.cyvilio.native_tanktaler_android.core.common.extension.toLatLng
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection

class FilterPoisByVisibleRegionUseCase(
    private val cameraBoundsUseCase: GetCameraBoundsUseCase,
) {
    suspend operator fun invoke(collection: PoiCollection): PoiCollection {
        // With no stored bounds, both lists come back empty rather than unfiltered.
        val latLngBounds = when (val cameraBoundsResult = cameraBoundsUseCase()) {
            is RydResult.Error -> return PoiCollection(gasStations = emptyList(), evStations = emptyList())
            is RydResult.Success -> LatLngBounds(cameraBoundsResult.data.southWest, cameraBoundsResult.data.northEast)
        }

        // A null station list stays null through the safe calls.
        return PoiCollection(
            gasStations = collection.gasStations?.filter { latLngBounds.contains(it.location.toLatLng()) },
            evStations = collection.evStations?.filter { latLngBounds.contains(it.location.toLatLng()) }
        )
    }
}
