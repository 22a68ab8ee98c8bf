/*
 * Passes each screen event to a UserEventHandler; collectLatest cancels a handler still running
 * when a newer event arrives.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import kotlinx.coroutines.flow.collectLatest

internal class UserEventsObserver(
    private val viewModel: TorriLorViewModel,
) {

    suspend operator fun invoke() {
        viewModel.screenEvents.collectLatest(UserEventHandler(viewModel))
    }
}
