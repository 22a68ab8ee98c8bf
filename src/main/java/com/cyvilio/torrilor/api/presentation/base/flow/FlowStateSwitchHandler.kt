/*
 * Receives each FlowState that an order flow asks to switch to.
 */
package com.cyvilio.torrilor.api.presentation.base.flow

interface FlowStateSwitchHandler {
    fun switchState(state: FlowState)
}
