/*
 * Holds an optional primary price type together with the domain price-sort options as one
 * immutable presentation value.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.priceSort

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort.PoiPriceSortOptions
import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.PoiPriceTypeEntity

data class PoiPriceSortEntity(
    val primaryPoiPriceType: PoiPriceTypeEntity?,
    val options: PoiPriceSortOptions,
)
