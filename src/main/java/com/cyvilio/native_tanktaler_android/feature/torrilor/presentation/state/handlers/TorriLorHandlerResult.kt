/*
 * Carries what a handler wants changed: the next UI state and the next pay-flow state. Both
 * default to null, but every handler here sets both.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.handlers

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

data class TorriLorHandlerResult(
    val newTorriLorState: TorriLorUIStateEntity? = null,
    val newPayFlowScreenState: PayFlowState? = null
)
