/*
 * Product kinds an offering can belong to: fuels and services, then EV plug types.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class ProductGroup {

    ADBLUE,
    CNG,
    HEATING_OIL,
    HYDROGEN,
    LPG,
    WASH,
    DIESEL,
    GASOLINE,
    UNKNOWN,

    /**
     * matchFilterPreferences checks an offering's group against the preferred plug types.
     */
    EV_TYPE_1,
    EV_TYPE_2,
    EV_TYPE_3,
    EV_CCS,

    EV_SCHUKO,
    EV_CHADEMO,
    EV_OTHER,
    EV_TESLA,


}
