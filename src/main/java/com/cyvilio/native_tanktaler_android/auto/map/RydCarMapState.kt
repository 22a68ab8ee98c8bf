package com.cyvilio.native_tanktaler_android.auto.map

/***********************************************************
 * Description:
 *   Describes the POIs for the map, the selected fuel-preference and whether we are loading or have an error.
 **********************************************************/

data class RydCarMapState(
    val isLoading: Boolean = true,
    val error: Boolean = false,
    val selectedFuelPreference: SelectedFuelPreference? = null,
    val pois: List<Poi> = emptyList(),
    val currentLocation: UserLocation? = null, // A location might only be available if current location is on
) {
    data class SelectedFuelPreference(val id: String, val translatedName: String)
    data class UserLocation(val latitude: Double, val longitude: Double)
    /**
     * price may be null, so anything drawing a POI must cope with a missing price;
     * distanceInMeters is a plain count of meters.
     */
    data class Poi(val id: String, val latitude: Double, val longitude: Double, val price: String?, val distanceInMeters: Double, val brand: String)
}
