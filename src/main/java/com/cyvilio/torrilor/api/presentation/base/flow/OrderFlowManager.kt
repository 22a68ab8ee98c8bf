/*
 * Holds the active OrderFlow and replaces it when a flow asks for a state switch; dispatchCommand
 * always forwards to whichever flow is current.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

import com.cyvilio.torrilor.api.core.utils.TopUpCommand

class OrderFlowManager : FlowStateSwitchHandler {

    var currentFlow: OrderFlow = InitialOrderFlow(this)
        private set

    /**
     * The old flow is disposed first. Its data carries over to ManualFlow or AutoFlow but not to
     * FinishedFlow, and the new flow then receives ProcessingOrder.
     */
    override fun switchState(flowState: FlowState) {
        val oldData = currentFlow.data

        currentFlow.dispose()

        currentFlow = when (flowState) {
            is FlowState.ManualFlow -> {
                ManualOrderFlow(this)
            }
            is FlowState.AutoFlow -> {
                AutomaticOrderFlow(this)
            }
            is FlowState.FinishedFlow -> {
                InitialOrderFlow(
                    stateHandler = this
                )
            }
        }

        if (flowState !is FlowState.FinishedFlow) {
            currentFlow.data = oldData
        }

        dispatchCommand(TopUpCommand.Pending.ProcessingOrder)
    }

    fun dispatchCommand(topUpCommand: TopUpCommand) {
        currentFlow.onTopUpCommand(topUpCommand = topUpCommand)
    }
}
