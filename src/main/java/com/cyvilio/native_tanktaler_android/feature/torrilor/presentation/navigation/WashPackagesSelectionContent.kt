/*
 * Renders the package-selection screen for a WashPackagesSelection entity, combining it with
 * static UI data from the shared pay-flow state and an event handler tied to the view model. It
 * follows the same pattern as the pump-selection content, but builds the handler with 0 instead of
 * 1.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.torrilor.events.TorriLorEventHandler
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.native_tanktaler_android.feature.wash.package_selection.presentation.PackageSelectionScreen

internal class WashPackagesSelectionContent(
    private val state: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel,
) : @Composable (TorriLorUIStateEntity.WashPackagesSelection) -> Unit {
    @Composable
    override fun invoke(
        uiEntity: TorriLorUIStateEntity.WashPackagesSelection,
    ) {
        // This read of state.value registers with Compose, so a new PayFlowState value recomposes
        // the screen with its static data.
        val staticUiData = state.value.staticUIEntity
        // The handler is remembered per view model, so recompositions reuse it until the view
        // model instance changes.
        val handler = remember(viewModel) { TorriLorEventHandler(viewModel, 0) }

        PackageSelectionScreen(
            entity = uiEntity,
            staticUiData = staticUiData,
            handler = handler,
        )
    }
}
