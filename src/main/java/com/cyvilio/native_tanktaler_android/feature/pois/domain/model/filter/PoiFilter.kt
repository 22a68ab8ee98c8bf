package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter

data class PoiFilter(
    val torriLorOnly: Boolean,
    val openNowOnly: Boolean,
    val selectedBrands: Set<FilterGasStationBrand>,
    val options: PoiFilterOptions,
) {

    companion object {

        /**
         * The default filter shows only torriLor stations and leaves openNowOnly off.
         */
        val DEFAULT = PoiFilter(
            torriLorOnly = true,
            openNowOnly = false,
            selectedBrands = emptySet(),
            options = PoiFilterOptions.DEFAULT,
        )

    }

}
