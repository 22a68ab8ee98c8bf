/*
 * Facility kinds for a POI, with UNKNOWN absorbing any name that matches no other constant.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

enum class LocalFacility {
    PUMP,
    WASH,
    CHARGER,

    UNKNOWN,

    ;

    companion object {

        /**
         * Input is uppercased first, so "wash" gives WASH; a name like "shop" makes valueOf throw,
         * which yields UNKNOWN.
         */
        fun fromString(value: String): LocalFacility = try {
            valueOf(value.uppercase())
        } catch (illegalArgumentException: IllegalArgumentException) {
            UNKNOWN
        }
    }

}
