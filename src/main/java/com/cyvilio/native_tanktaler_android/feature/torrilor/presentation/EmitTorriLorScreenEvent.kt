/*
 * Pushes a screen UI event into the view model's screenEvents flow, suspending while emit runs.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent

private suspend fun TorriLorViewModel.emitTorriLorScreenEvent(event: TorriLorScreensUIEvent) =
	screenEvents.emit(event)
