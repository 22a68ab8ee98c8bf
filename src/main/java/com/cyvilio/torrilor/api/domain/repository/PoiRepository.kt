package com.cyvilio.torrilor.api.domain.repository

interface PoiRepository {
    /**
     * Looks up a single point of sale by POI id; the result is untyped.
     */
    suspend fun getPointOfSale(poiId: String): Any
}
