/*
 * Dispatches a top-up event to the handler registered for its runtime class, passing four adapter
 * lambdas that run a handler on this view model, the last also with the event.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorTopUpEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.TorriLorViewModelEvents

private suspend fun TorriLorViewModel.handleTopUpEvents(
	topUpEvent: TorriLorTopUpEvent,
	viewModelEvent: TorriLorViewModelEvents
) {
	// An unregistered class yields null, so nothing runs and the Topup cast is skipped; otherwise
	// a non-Topup viewModelEvent throws.
	topUpEventHandlers[topUpEvent::class]?.handle(
		{ handle ->
			this@handleTopUpEvents.handle()
		},
		{ handle ->
			this@handleTopUpEvents.handle()
		},
		{ handle ->
			this@handleTopUpEvents.handle()
		},
		{ handle ->
			handle(this@handleTopUpEvents, topUpEvent)
		},
		viewModelEvent as TorriLorViewModelEvents.Topup
	)
}
