/*
 * Sets edge-to-edge from a flag fixed at construction and routes back presses to HandleBack with
 * the shared PayFlowState holder and view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * OrderProcessingBackHandler - Handle back navigation during processing.
 */
internal class OrderProcessingBackHandler(
    private val uiState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
    private val isProcessingActive: Boolean
) {
    @Composable
    operator fun invoke() {
        // isProcessingActive is a constructor value, so the flag passed here stays its inverse for
        // this instance's whole lifetime.
        EdgeToEdge(enabled = !isProcessingActive)
        HandleBack(uiState, viewModel)
    }
}
