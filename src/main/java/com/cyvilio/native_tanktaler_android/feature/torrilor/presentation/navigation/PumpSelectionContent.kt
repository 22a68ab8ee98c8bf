/*
 * Renders the pump-selection screen for a PumpSelection entity, pairing it with static UI data
 * from the shared pay-flow state and an event handler bound to the view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.torrilor.events.TorriLorEventHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.PumpSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

internal class PumpSelectionContent(
    private val state: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
) : @Composable (TorriLorUIStateEntity.PumpSelection) -> Unit {
    @Composable
    override fun invoke(
        uiEntity: TorriLorUIStateEntity.PumpSelection,
    ) {
        // Reading state.value during composition means a new PayFlowState value recomposes this
        // screen with fresh static data.
        val staticUIEntity = state.value.staticUIEntity
        // Keyed on the view model, so the handler is rebuilt only when a different view model
        // instance arrives.
        val handler = remember(viewModel) { TorriLorEventHandler(viewModel, 1) }
        PumpSelectionScreen(uiEntity, staticUIEntity, handler)
    }
}
