/*
 * Builds the Allane route body, choosing the screen from the pump's top-up type. That type is
 * collected from the view model's pump state in a lifecycle-aware way, so a change to it
 * recomposes this lambda and can switch screens. For example, WASH or FUEL makes isFuelOrWash
 * true, which gives EdgeToEdge a bottom inset and shows AllaneScreen. Any other value turns the
 * inset off and shows the odometer content.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AllaneScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

/**
 * Renders the content for the Allane destination.
 *
 * Displays [AllaneScreen] when the pump's top-up type is wash or fuel,
 * otherwise the odometer screen inside a light theme.
 */
fun AllaneRouteContent(
    viewModel: TorriLorViewModel,
    payFlowState: MutableState<PayFlowState>,
): @Composable (TorriLorUIStateEntity.Allane) -> Unit =
    { allane ->
        val pumpStateData = viewModel.pumpStateHolder.pumpState.collectAsStateWithLifecycle().value
        val isFuelOrWash = pumpStateData.topUpType == TopUpType.WASH ||
            pumpStateData.topUpType == TopUpType.FUEL

        EdgeToEdge(bottomInset = isFuelOrWash)

        if (isFuelOrWash) {
            // staticUIEntity is read from the pay flow state at composition time. The handler is
            // remembered by view model, so the same bound reference is reused until the view model
            // changes.
            AllaneScreen(
                staticUIEntity = payFlowState.value.staticUIEntity,
                allaneState = allane,
                handler = remember(viewModel) { viewModel::onAllaneAction },
            )
        } else {
            // darkMode = false forces a light theme. The content lambda comes from
            // AllaneEvOdometerContent, which shows EvOdometerScreen with no navigateBack action.
            ModernThemeOverlay(
                darkMode = false,
                content = AllaneEvOdometerContent(allane, viewModel),
            )
        }
    }
