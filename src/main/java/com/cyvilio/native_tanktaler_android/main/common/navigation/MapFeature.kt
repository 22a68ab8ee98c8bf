/*
 * Builds the POI list route with both query arguments always present; the defaults give
 * "map/poiList?selectedTab=0&filterByLatestVisibleRegion=false".
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

sealed class MapFeature {

    data object PoiList : MapFeature() {
        fun poiListRoute(
            selectedTab: Int = 0,
            filterByLatestVisibleRegion: Boolean = false
        ): String = "map/poiList?selectedTab=$selectedTab" +
            "&filterByLatestVisibleRegion=$filterByLatestVisibleRegion"
    }
}
