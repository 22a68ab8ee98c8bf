/*
 * Distinguishes the two kinds of station a point of interest can be.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi

enum class PoiStationTypeEntity {
  GAS_STATION,
  EV_STATION
}
