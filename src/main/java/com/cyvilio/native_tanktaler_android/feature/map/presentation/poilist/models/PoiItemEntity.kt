/*
 * Data for one POI list row: brand, nullable distance, TorriLor and offline flags, plus the
 * matching product offerings.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoiItemProductOffering

data class PoiItemEntity(
    val id: String,
    val isTorriLor: Boolean,
    val isOffline: Boolean,
    val brand: String,
    val distance: Double?,
    val matchingProductOfferings: List<PoiItemProductOffering>,
) {

    /**
     * True when any matching offering is the Ev variant; an empty list gives false.
     */
    fun hasEvOfferings(): Boolean = matchingProductOfferings.any { it is PoiItemProductOffering.Ev }

}
