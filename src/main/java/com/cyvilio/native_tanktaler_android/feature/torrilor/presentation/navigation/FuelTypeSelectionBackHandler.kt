package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * Renders the back-handler for the fuel type selection destination.
 */
fun FuelTypeSelectionBackHandler(
    uiState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable () -> Unit =
    {
        EdgeToEdge(true)

        HandleBack(uiState, viewModel)
    }
