/*
 * Logs each top-up state from the TorriLor SDK, converts it with toTorriLorTopUpEvent and passes
 * it to handleEvents as a Topup event, the same entry point that user UI events use.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.toTorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents
import com.cyvilio.ryd.utils.RydLog
import com.cyvilio.torrilor.api.core.utils.TopUpState

/**
 * Observes and processes TopUp events from TorriLor SDK.
 */
internal fun TorriLorViewModel.observeTopUp(event: TopUpState) {
    RydLog.logMultiple("New TorriLor TopUpState: $event")

    handleEvents(TorriLorViewModelEvents.Topup(event.toTorriLorTopUpEvent()))
}
