/*
 * One point of interest for the map, with its id, brand, location, status flags and matching
 * product offerings.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.models

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDistanceLocation

data class PoiItem(
    val id: String,
    val matchingProductOfferings: List<PoiItemProductOffering>,
    val isTorriLor: Boolean,
    val isOffline: Boolean,
    val brand: String,
    val location: PoiDistanceLocation,
)
