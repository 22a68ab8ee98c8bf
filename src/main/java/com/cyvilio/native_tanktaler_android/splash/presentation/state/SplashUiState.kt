/*
 * Holds the splash screen's state for the view: a preloading state together with a one-off
 * navigation event.
 */
package com.cyvilio.native_tanktaler_android.splash.presentation.state

import com.cyvilio.native_tanktaler_android.core.presentation.model.PreloadingUIState
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import com.cyvilio.native_tanktaler_android.splash.presentation.event.SplashNavigationEvent

/**
 * The navigation event is wrapped in StateEvent and kept separate from the preloading state.
 */
data class SplashUiState(val preloadingUIState: PreloadingUIState,
                         val processNavigationEvent: StateEvent<SplashNavigationEvent>)
