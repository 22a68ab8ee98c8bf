package com.cyvilio.torrilor.manager

import com.cyvilio.torrilor.api.core.utils.TopUpState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class OrderStateFlow {

    private val stateFlow = MutableStateFlow<TopUpState>(TopUpState.None)
    val state: StateFlow<TopUpState> = stateFlow
    /**
     * Channel() is rendezvous, so a send suspends until a receiver takes it.
     */
    val topUpEvents = Channel<TopUpState>()

    internal fun updateTopUpState(topUpState: TopUpState) {

        // Equal values are dropped, so collectors never see the same state twice.
        stateFlow.update { topUpState }
    }
}
