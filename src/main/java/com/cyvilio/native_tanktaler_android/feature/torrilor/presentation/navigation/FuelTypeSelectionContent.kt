/*
 * Builds the composable for the fuel type selection state, passing FuelSelectionScreen that state
 * together with the static UI entity read from the shared pay flow state.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuelSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal fun fuelTypeSelectionContent(
    payFlowState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.FuelTypeSelection) -> Unit = {
    FuelSelectionScreen(
        staticUIState = payFlowState.value.staticUIEntity,
        state = it,
        onEvent = remember(viewModel) { viewModel::handleEvent },
    )
}
