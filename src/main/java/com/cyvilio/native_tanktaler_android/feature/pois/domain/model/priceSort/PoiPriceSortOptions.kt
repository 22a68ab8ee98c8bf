package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.priceSort

/**
 * @property canSortByFuelPrice indicates if the Pois list can be sorted by price or not.
 */
data class PoiPriceSortOptions(
    val canSortByFuelPrice: Boolean
) {
    companion object {
        /**
         * Sorting by fuel price stays allowed unless a caller builds other options.
         */
        val DEFAULT = PoiPriceSortOptions(
            canSortByFuelPrice = true
        )
    }
}
