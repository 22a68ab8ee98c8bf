/*
 * Fuel price kinds a station price can carry, plus UNKNOWN.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class PoiPriceType {

    E5,
    E10,
    DIESEL,
    UNKNOWN;

}
