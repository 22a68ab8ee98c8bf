/*
 * Writes an optional pay-flow state, then an optional UI entity, into the view model; each part is
 * applied only when it is non-null, so a null leaves that part as it was.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import kotlinx.coroutines.flow.update

internal class HandlerResultStateUpdater(
    private val state: PayFlowState?,
    private val entity: TorriLorUIStateEntity?,
    private val viewModel: TorriLorViewModel,
) {

    suspend operator fun invoke() {
        if (state != null) {
            // The lambda ignores the previous value and replaces it with the given state.
            viewModel._payFlowState.update { state }
        }
        if (entity != null) {
            viewModel.updateUiState(entity)
        }
    }
}
