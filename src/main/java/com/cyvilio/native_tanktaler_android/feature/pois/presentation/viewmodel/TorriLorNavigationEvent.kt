package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.PumpInfo

/**
 * Navigation events for TorriLor points of interest.
 */
sealed class TorriLorNavigationEvent {
    /**
     * A single point of interest, with its pump info.
     */
    data class SinglePoi(val pumpInfo: PumpInfo) : TorriLorNavigationEvent()

    /**
     * Several points of interest.
     */
    data object MultiplePois : TorriLorNavigationEvent()
}
