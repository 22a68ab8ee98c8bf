/*
 * Draws the EV charging screen for a session in progress. Station details come from the shared
 * PayFlowState, while the start timestamp and product come from the EvChargingInProgress argument.
 * User events go to the view model's onEvent.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.EvChargingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

internal class ProductSupplyingEvCharging(
    private val uiState: MutableState<Any>,
    private val viewModel: TorriLorViewModel,
) {
    @Composable
    operator fun invoke(progress: TorriLorUIStateEntity.EvChargingInProgress) =
        ModernThemeOverlay(false) {
            // This cast throws ClassCastException unless the shared state holds a PayFlowState, so
            // this may only be composed while that is true.
            val state = uiState.value as PayFlowState
            EvChargingScreen(
                staticUIEntity = state.staticUIEntity,
                poiLocation = state.poiLocation,
                beginChargingTimestamp = progress.beginChargingTimestamp,
                product = progress.product,
                onEvent = viewModel::onEvent
            )
        }
}
