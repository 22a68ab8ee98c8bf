/*
 * Builds the hint destination's container, which calls EdgeToEdge with clearEdges set to true and
 * then HandleBack with the shared pay flow state and view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal fun hintContainer(
    payFlowState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable () -> Unit = {

    EdgeToEdge(clearEdges = true)
    HandleBack(payFlowState, viewModel)
}
