/*
 * Names the two station kinds, matching the two Poi subclasses.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

enum class PoiCategory {
  GAS_STATION, EV_STATION
}
