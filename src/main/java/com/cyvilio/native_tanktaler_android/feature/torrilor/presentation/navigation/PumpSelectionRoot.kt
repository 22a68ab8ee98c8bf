/*
 * Sets up the pump-selection destination by always calling EdgeToEdge with true, unlike the
 * product-supply root, and by installing HandleBack with the shared state and view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel

internal class PumpSelectionRoot(
    private val uiState: MutableState<Any>,
    private val viewModel: TorriLorViewModel,
) {
    @Composable
    operator fun invoke() {
        EdgeToEdge(true)
        HandleBack(uiState, viewModel)
    }
}
