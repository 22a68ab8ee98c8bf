/*
 * Builds the composable for a top-up payment completion. It passes TopUpCompleteScreen the
 * completion entity, the static pump data from the pay flow state and a remembered event handler.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.TopUpCompleteScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * The view model is the only remember key, so the handler reference changes only when a different
 * view model instance is passed.
 */
internal fun payCompleteContent(
  payFlowState: MutableState<PayFlowState>,
  viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.PayComplete) -> Unit = { uiEntity ->
  TopUpCompleteScreen(
    uiEntity,
    payFlowState.value.staticUIEntity,
    remember(viewModel) { viewModel::onEvent },
  )
}
