/*
 * Records a fuel-cancel UI event in uiEvent, triggered with the order type taken from a
 * CancelFuelling screen event.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorUiEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.flow.update

/**
 * Any other subtype makes the cast throw; update ignores the previous value, so it replaces any
 * pending event.
 */
private fun TorriLorViewModel.handleFuelCancelEvent(screensUIEvent: TorriLorScreensUIEvent) =
	uiEvent.update {
		StateEvent.Triggered(
			TorriLorUiEvent.FuelCancel(
				(screensUIEvent as TorriLorScreensUIEvent.CancelFuelling).orderType
			)
		)
	}
