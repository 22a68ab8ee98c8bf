/*
 * Holds what PoiDetailsModalUIState.Available shows for one POI, pairing a single fuel type with
 * its price.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

import com.cyvilio.native_tanktaler_android.core.model.PriceEntity
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity

/**
 * Only fuelPrice is var, and only brandLogoUrl has a default (null).
 */
data class PoiModalEntity(

    val brandLogoUrl: String? = null,
    val brand: String,
    val poiAddress: String,
    val poiDistance: DistanceEntity,
    var fuelPrice: PriceEntity,

    val fuelType: PoiPriceTypeEntity,

    val shouldShowTorriLorContainer: Boolean

)
