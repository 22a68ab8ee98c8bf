package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.AmountSelectionScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * Renders the content for the amount selection destination.
 */
fun AmountSelectionRouteContent(
    payFlowState: MutableState<PayFlowState>,
    viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.AmountSelection) -> Unit =
    { amountSelection ->
        AmountSelectionScreen(
            staticUIEntity = payFlowState.value.staticUIEntity,
            amountSelectionState = amountSelection,
            handler = remember(viewModel) { viewModel::onAmountSelectionAction },
        )
    }
