/*
 * Composes the fuelling screen from two inputs: the Fuelling entity passed in, and the
 * staticUIEntity read from the shared PayFlowState. User actions are routed to the view model's
 * onEvent.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.FuellingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal class ProductSupplyingFuelling(
    private val uiState: MutableState<Any>,
    private val viewModel: TorriLorViewModel,
) {
    @Composable
    operator fun invoke(uiEntity: TorriLorUIStateEntity.Fuelling) {
        // Throws ClassCastException if the shared state is not a PayFlowState when this composes
        // or recomposes.
        val staticUIEntity = (uiState.value as PayFlowState).staticUIEntity
        FuellingScreen(uiEntity, staticUIEntity, viewModel::onEvent)
    }
}
