/*
 * Gson target grouping POIs by category key into gas station and workshop lists, either null when
 * its key is absent.
 */
package com.cyvilio.native_tanktaler_android.core.model.poi

import com.google.gson.annotations.SerializedName

class PoiCollection constructor(
        @SerializedName("GAS_STATION")
        val gasStations: List<Poi.GasStation>?,
        @SerializedName("WORKSHOP")
        val workshops: List<Poi.WorkShop>?
)
