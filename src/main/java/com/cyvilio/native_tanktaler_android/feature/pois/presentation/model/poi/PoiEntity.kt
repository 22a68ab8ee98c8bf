/*
 * Models one point of interest for the presentation layer as an immutable value, where the station
 * type decides the two derived flags below.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiFlyoutEntity
import com.cyvilio.native_tanktaler_android.feature.map.common.model.PoiMetaData
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDetailsStatus
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiDistanceLocation
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiFeature
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiProductOffering

/**
 * As a data class, equality and copy() cover every constructor field; flyout is null when not
 * given.
 */
data class PoiEntity(
    val id: String,
    val brand: String,
    val location: PoiDistanceLocation,
    val features: List<PoiFeature>?,
    val status: PoiDetailsStatus?,
    val productsOfferingEntity: List<PoiProductOffering>,
    val hasFuel: Boolean,
    val hasWash: Boolean,
    val stationType: PoiStationTypeEntity,
    val partnerName: String?,
    val available: Boolean,
    val flyout: PoiFlyoutEntity? = null,
    val metaData: PoiMetaData
) {
    /**
     * Read from stationType on every access, so it always matches it; both flags are false for any
     * other station type.
     */
    val isEvStation: Boolean
        get() = stationType == PoiStationTypeEntity.EV_STATION
    val isGasStation: Boolean
        get() = stationType == PoiStationTypeEntity.GAS_STATION
}
