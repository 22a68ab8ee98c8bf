package com.cyvilio.torrilor.api.domain.repository

import com.cyvilio.network.common.model.ApiResult
import com.cyvilio.torrilor.api.core.model.GenericError
import com.cyvilio.torrilor.api.domain.model.PointOfSale

interface PoiRepository {
    /**
     * Looks up a single point of sale by its id.
     */
    suspend fun getPointOfSale(posId: String): ApiResult<PointOfSale, GenericError>
}
