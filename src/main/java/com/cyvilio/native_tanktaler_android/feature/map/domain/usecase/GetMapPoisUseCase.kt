package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.pois.domain.repository.PoiCollectionRepository

/**
 * Holds the POI collection repository passed in by the caller.
 */
class GetMapPoisUseCase(
    private val repository: PoiCollectionRepository,
)
