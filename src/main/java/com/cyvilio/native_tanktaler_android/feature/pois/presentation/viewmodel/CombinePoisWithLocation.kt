/*
 * Once both flows have emitted, each new value from either one produces a fresh result, and states
 * other than Data pass through unchanged.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.location.provider.FineLocation
import com.cyvilio.native_tanktaler_android.core.model.LoadableData
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.GetPoiCollectionWithCalculatedDistanceUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Recalculates the distances of loaded POIs whenever a fine device location is available.
 */
internal fun combinePoisWithLocation(
    poiCollectionFlow: Flow<LoadableData<PoiCollection>>,
    locationFlow: Flow<FineLocation>,
    poiCollectionWithCalculatedDistanceUseCase: GetPoiCollectionWithCalculatedDistanceUseCase,
): Flow<LoadableData<PoiCollection>> =
    combine(poiCollectionFlow, locationFlow) { pois, location ->
        if (pois !is LoadableData.Data) pois
        else {
            // A Data state with a null payload breaks the expected invariant and throws
            // IllegalStateException, which fails the combined flow.
            val poiCollection = pois.data ?: error("PoiCollection should not be null")
            // When no fine location is available, the upstream collection is rewrapped and emitted
            // as is, with no distance calculation.
            LoadableData.Data(
                if (location is FineLocation.Available) {
                    val latitude = location.location.latitude
                    val longitude = location.location.longitude
                    poiCollectionWithCalculatedDistanceUseCase.execute(poiCollection, latitude, longitude)
                } else poiCollection
            )
        }
    }
