/*
 * The four facility kinds a POI model can carry, including an UNKNOWN constant.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class Facility {
    PUMP,
    WASH,
    CHARGER,
    UNKNOWN
}
