package com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.presentation

import com.cyvilio.native_tanktaler_android.core.presentation.screen.pay_now.domain.models.NearbyPoiItem
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

/**
 * Screen state holding the stations for NearbyList and the events for opening the map and TorriLor.
 */
data class NearbyStationsState(
    val gasStations: List<NearbyPoiItem>,
    val processGoToMapEvent: StateEvent<Unit>,
    val processGoToTorriLor: StateEvent<NearbyPoiItem>,
)
