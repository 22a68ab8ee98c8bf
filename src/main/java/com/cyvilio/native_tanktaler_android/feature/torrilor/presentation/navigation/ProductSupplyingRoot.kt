/*
 * Does the screen-level setup for the product-supply destination by calling EdgeToEdge and
 * installing HandleBack with the shared state and view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal class ProductSupplyingRoot(
    private val uiState: MutableState<Any>,
    private val viewModel: TorriLorViewModel,
) {
    @Composable
    operator fun invoke() {
        // True only while the current state is Fuelling; both EV states pass false.
        EdgeToEdge(uiState.value is TorriLorUIStateEntity.Fuelling)
        HandleBack(uiState, viewModel)
    }
}
