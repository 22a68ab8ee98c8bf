/*
 * Holds the current top-up state, starting at TopUpState.None, and a buffered stream of one-time
 * top-up events. Only code in the same module can change the state.
 */
package com.cyvilio.torrilor.manager

import com.cyvilio.torrilor.api.core.utils.TopUpActionEventResult
import kotlinx.coroutines.flow.MutableSharedFlow
import com.cyvilio.torrilor.api.core.utils.TopUpState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OrderStateFlow {

    private val stateFlow = MutableStateFlow<TopUpState>(TopUpState.None)
    val state: StateFlow<TopUpState> = stateFlow
    /**
     * One-time events; tryEmit never suspends, and up to 64 events wait for a slow collector.
     */
    val topUpEvents = MutableSharedFlow<TopUpActionEventResult>(extraBufferCapacity = 64)

    internal fun updateTopUpState(topUpState: TopUpState) {

        // An update with a constant acts as plain assignment, and an equal state is not
        // re-emitted.
        stateFlow.update { topUpState }
    }
}
