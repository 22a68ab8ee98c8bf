/*
 * Abstracts fetching POIs around a coordinate, and the details of one POI, as suspending calls.
 */
package com.cyvilio.native_tanktaler_android.core.poi.repository

import com.cyvilio.native_tanktaler_android.core.model.poi.PoiCollection
import com.cyvilio.native_tanktaler_android.core.model.poi.PoiDetails

interface PoiRepository {

    suspend fun getPois(lat: Double, lon: Double, thingId: String): PoiCollection

    suspend fun getPoiDetails(poiId: String, thingId: String?): PoiDetails
}
