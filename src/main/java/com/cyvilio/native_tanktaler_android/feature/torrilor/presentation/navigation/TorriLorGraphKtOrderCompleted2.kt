/*
 * Builds the composable for a wash payment completion. It hands WashPayComplete the completion
 * entity, the pay flow's static pump data and a remembered reference to the view model's event
 * handler.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.WashPayComplete
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState

/**
 * payFlowState.value is read during composition, so a change to the static pump data recomposes
 * the screen.
 */
internal fun washPayCompletionContent(
  payFlowState: MutableState<PayFlowState>,
  viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.WashPayCompletion) -> Unit = { uiEntity ->
  WashPayComplete(
    uiEntity,
    payFlowState.value.staticUIEntity,
    remember(viewModel) { viewModel::onEvent },
  )
}
