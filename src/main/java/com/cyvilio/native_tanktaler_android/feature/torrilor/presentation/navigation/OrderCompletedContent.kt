/*
 * Shows the completed-payment detail for an EvPayComplete entity by handing it, with the shared
 * PayFlowState holder and the view model, to OrderCompletedDetail inside ModernThemeOverlay.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

/**
 * OrderCompletedContent - Completed detail.
 *
 * Wrapped in [ModernThemeOverlay].
 */
internal class OrderCompletedContent(
    private val uiState: MutableState<PayFlowState>,
    private val viewModel: TorriLorViewModel
) {
    @Composable
    operator fun invoke(uiEntity: TorriLorUIStateEntity.EvPayComplete) {
        ModernThemeOverlay(false) {
            // The MutableState itself is passed, not its value, so OrderCompletedDetail reads
            // whatever value the holder has when it recomposes.
            OrderCompletedDetail(
                uiEntity = uiEntity,
                uiState = uiState,
                viewModel = viewModel
            )
        }
    }
}
