package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents

/**
 * Observes and processes events triggered by the user on the TorriLor screens.
 */
internal fun TorriLorViewModel.observeUserEvents(event: TorriLorScreensUIEvent) =
    handleEvents(TorriLorViewModelEvents.UI(event))
