/*
 * Pairs gas and EV station lists. Either list may be null, which differs from an empty list.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

data class PoiCollectionEntity(
    val gasStations: List<PoiEntity>?,
    val evStations: List<PoiEntity>?,
)
