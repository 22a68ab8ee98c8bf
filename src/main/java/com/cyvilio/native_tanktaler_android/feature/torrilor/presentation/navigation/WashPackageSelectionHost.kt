/*
 * Composable host for wash-package selection that calls EdgeToEdge with true on each composition,
 * then HandleBack with the shared pay-flow state and view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal class WashPackageSelectionHost(
    private val state: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        EdgeToEdge(true)
        HandleBack(state, viewModel)
    }
}
