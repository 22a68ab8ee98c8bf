/*
 * Holds the station list screen's state: two station lists, flags for filter and location status,
 * and a navigation event wrapped in StateEvent.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.screen

import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.event.PoiListNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.map.presentation.poilist.models.PoiItemEntity
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

/**
 * Equality and copy() cover only constructor fields; isEmpty is recomputed from both lists on each
 * read.
 */
public data class PoiListScreenState(
    val cheapest: List<PoiItemEntity>,
    val closest: List<PoiItemEntity>,
    val isFilterActive: Boolean,
    val isLocationAvailable: Boolean,
    val isLocationDeniedForever: Boolean,
    val processNavigationEvent: StateEvent<PoiListNavigationEvent>
) {
    /**
     * True when neither tab has a station.
     */
    val isEmpty: Boolean
        get() = cheapest.isEmpty() && closest.isEmpty()
}
