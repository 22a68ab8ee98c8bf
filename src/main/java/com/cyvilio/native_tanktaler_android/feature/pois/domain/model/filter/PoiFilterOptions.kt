package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.filter

data class PoiFilterOptions(
    val canFilterByTorriLor: Boolean,
    val canFilterByOpeningHours: Boolean,
) {

    companion object {

        /**
         * By default both the torriLor and opening-hours filters can be used.
         */
        val DEFAULT = PoiFilterOptions(
            canFilterByTorriLor = true,
            canFilterByOpeningHours = true,
        )

    }

}
