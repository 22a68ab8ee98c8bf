/*
 * Names the three states an order flow can switch into.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

sealed class FlowState {
    object ManualFlow : FlowState()
    object AutoFlow : FlowState()
    object FinishedFlow : FlowState()
}
