/*
 * Fixed set of point-of-interest feature values, including an UNKNOWN member.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class PoiFeature {
    FAST_LANE,
    FUEL_BONUS,
    PUMP_WITHOUT_DISPLAY,
    UNKNOWN,
}
