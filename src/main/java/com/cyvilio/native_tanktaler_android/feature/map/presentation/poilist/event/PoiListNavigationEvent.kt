/*
 * Closed set of navigation targets from the POI list: back to the map, or into TorriLor carrying a
 * PumpInfo.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.event

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo

sealed class PoiListNavigationEvent {
    data object BackToMap : PoiListNavigationEvent()
    data class StartTorriLor(val pumpInfo: PumpInfo) : PoiListNavigationEvent()
}
