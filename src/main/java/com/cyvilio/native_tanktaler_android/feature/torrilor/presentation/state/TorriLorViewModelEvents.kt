/*
 * Combines top-up events and screen UI events into one sealed type, each case holding one event,
 * so a single when over it handles both kinds exhaustively.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent

sealed class TorriLorViewModelEvents {
    data class Topup(val torriLorTopUpEvent: TorriLorTopUpEvent) : TorriLorViewModelEvents()
    data class UI(val torriLorUiEvent: TorriLorScreensUIEvent) : TorriLorViewModelEvents()
}
