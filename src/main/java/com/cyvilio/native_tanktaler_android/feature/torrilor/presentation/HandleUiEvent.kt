/*
 * Looks up the handler for a screen event's runtime class and passes it adapters that run handlers
 * on this view model, the last with the event.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents

private suspend fun TorriLorViewModel.handleUiEvent(
	screenEvent: TorriLorScreensUIEvent,
	viewModelEvent: TorriLorViewModelEvents
) =
	screenEventHandlers[screenEvent::class]
		?.handle(
			{ action -> this@handleUiEvent.action() },
			{ action -> this@handleUiEvent.action() },
			{ function -> this@handleUiEvent.function() },
			{ function -> function(this@handleUiEvent, screenEvent) },
			viewModelEvent as TorriLorViewModelEvents.UI
		)
