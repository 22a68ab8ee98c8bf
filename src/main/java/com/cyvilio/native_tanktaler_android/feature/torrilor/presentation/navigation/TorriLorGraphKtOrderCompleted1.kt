/*
 * Builds the top part shared by every order-completed destination. It calls EdgeToEdge with true
 * unless the current state is an EV payment completion, then installs HandleBack with the UI state
 * and the view model.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal fun orderCompletedTopContent(
  uiState: MutableState<TorriLorUIStateEntity>,
  viewModel: TorriLorViewModel,
): @Composable () -> Unit = {
  EdgeToEdge(uiState.value !is TorriLorUIStateEntity.EvPayComplete)
  HandleBack(uiState = uiState, viewModel = viewModel)
}
