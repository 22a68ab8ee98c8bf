/*
 * Turns an AddLoyalty screen event into a triggered navigation event in navigationEvent, carrying
 * the supported loyalty id and the instant-add flag.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.events.TorriLorNavigationEvent
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorScreensUIEvent
import com.cyvilio.native_tanktaler_android.main.common.state_event.StateEvent
import kotlinx.coroutines.flow.update

/**
 * Any other event subtype makes the cast throw ClassCastException.
 */
internal fun TorriLorViewModel.handleAddLoyaltyEvent(event: TorriLorScreensUIEvent) =
	navigationEvent.update {
		StateEvent.Triggered(
			TorriLorNavigationEvent.AddLoyalty(
				(event as TorriLorScreensUIEvent.AddLoyalty).supportedLoyaltyId,
				event.showInstantAdd
			)
		)
	}
