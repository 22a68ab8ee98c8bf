/*
 * Wraps the one price type POIs sort by, which may be null.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.priceSort

import com.cyvilio.native_tanktaler_android.feature.pois.data.model.PoiPriceTypeDto

data class PoiPriceSortDto(
    val primaryPoiPriceType: PoiPriceTypeDto?
)
