package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents

/**
 * Throws IllegalStateException when the event is not UI or its payload is not a T.
 */
inline fun <reified T> TorriLorViewModelEvents.getTorriLorUIEventAs(): T =
    (this as? TorriLorViewModelEvents.UI)?.torriLorUiEvent as? T
        ?: throw IllegalStateException("Cannot use event")

/**
 * Same contract for Topup events.
 */
inline fun <reified T> TorriLorViewModelEvents.getTorriLorTopUpEventAs(): T =
    (this as? TorriLorViewModelEvents.Topup)?.torriLorTopUpEvent as? T
        ?: throw IllegalStateException("Cannot use event")
