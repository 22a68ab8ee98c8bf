/*
 * Groups stations by kind; toPoiList flattens them, gas stations first, treating null lists as
 * empty.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi

data class PoiCollection(
  val gasStations: List<Poi.GasStation>?,
  val evStations: List<Poi.EvStation>?
) {
  fun toPoiList(): List<Poi> = (this.gasStations ?: emptyList()) + (this.evStations ?: emptyList())
}
