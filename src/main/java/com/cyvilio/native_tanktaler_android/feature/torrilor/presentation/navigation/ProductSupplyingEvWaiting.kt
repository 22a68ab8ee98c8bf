/*
 * Shows the EV waiting screen inside a ModernThemeOverlay, passing it only the POI location taken
 * from the shared PayFlowState.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ev.WaitingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

internal class ProductSupplyingEvWaiting(
    private val uiState: MutableState<Any>,
) {
    @Composable
    operator fun invoke(charger: TorriLorUIStateEntity.EvWaitingCharger) = ModernThemeOverlay(
        false
    ) {
        // The cast requires uiState to hold a PayFlowState at composition time, or a
        // ClassCastException is thrown.
        val state = uiState.value as PayFlowState
        WaitingScreen(poiLocation = state.poiLocation)
    }
}
