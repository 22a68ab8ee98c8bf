/*
 * Two-value enum that marks an entry as either GAS_STATION or EV_STATION.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.datasource

enum class LocalPoiDiscriminator {

    GAS_STATION,
    EV_STATION
}
