package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort

import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.PoiPriceType

/**
 * @property primaryPoiPriceType the primary price type used to sort the Pois, or null if none is set
 * @property options sorting options of the domain price sort model.
 * @see PoiPriceSortOptions
 */
data class PoiPriceSort(
    val primaryPoiPriceType: PoiPriceType?,
    val options: PoiPriceSortOptions
) {
    companion object {
        /**
         * No primary price type is set, and the options allow sorting by fuel price.
         */
        val DEFAULT = PoiPriceSort(
            primaryPoiPriceType = null,
            options = PoiPriceSortOptions.DEFAULT
        )
    }
}
