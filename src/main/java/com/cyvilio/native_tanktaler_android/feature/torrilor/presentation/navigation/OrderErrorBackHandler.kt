/*
 * Routes back presses on the error destination to HandleBack with the shared PayFlowState holder
 * and the view model, adding no behavior of its own.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * OrderErrorBackHandler - Handle back navigation on error.
 */
internal class OrderErrorBackHandler(
    private val uiState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel
) {
    @Composable
    operator fun invoke() {
        HandleBack(uiState, viewModel)
    }
}
