/*
 * Holds the app-wide UI state: a loading flag, a TorriLorPaymentEvent wrapped in StateEvent, and
 * the modern-theme flag.
 */
package com.cyvilio.native_tanktaler_android.main.presentation.state

import com.cyvilio.native_tanktaler_android.feature.pois.presentation.model.poi.PoiModalEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent

data class MainAppState(
    val isLoading: Boolean,
    val processNavigationToPoiEvent: StateEvent<PoiModalEvent.TorriLorPaymentEvent>,
    val useModernTheme: Boolean,
)
