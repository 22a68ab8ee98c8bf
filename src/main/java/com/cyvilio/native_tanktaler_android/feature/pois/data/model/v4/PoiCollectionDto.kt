/*
 * Holds the gas and EV station lists from a JSON response under two keys; a list stays null when
 * its key is absent.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.data.model.v4

import com.google.gson.annotations.SerializedName

class PoiCollectionDto(
    @SerializedName("GAS_STATION")
    val gasStations: List<PoiDto.GasStationDto>? = null,
    @SerializedName("EV_STATIONS")
    val evStations: List<PoiDto.EvStationDto>? = null
)
