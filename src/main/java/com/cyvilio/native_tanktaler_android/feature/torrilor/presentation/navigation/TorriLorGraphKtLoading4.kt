/*
 * Builds the composable for the RecoveringOrder UI state and ignores both the state and the back
 * stack entry. Like the Loading content, it branches on the pump's top-up type. Wash and fuel get
 * the classic loading screen, here with its animation on. Every other type gets the modern loading
 * screen from recoveringOrderModernContent.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.LoadingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

internal fun recoveringOrderContent(
  payFlowState: MutableState<PayFlowState>,
  viewModel: TorriLorViewModel,
): @Composable (TorriLorUIStateEntity.RecoveringOrder, NavBackStackEntry) -> Unit = { _, _ ->
  val pumpState = viewModel.pumpStateHolder.pumpState.collectAsStateWithLifecycle()
  @Suppress("ComplexCondition")
  if (pumpState.value.topUpType == TopUpType.WASH || pumpState.value.topUpType == TopUpType.FUEL) {
    // showAnimation is true here, while the Loading state passes false, so only recovery animates
    // this screen.
    LoadingScreen(
      pumpData = payFlowState.value.staticUIEntity,
      showAnimation = true,
      isWash = pumpState.value.topUpType == TopUpType.WASH,
      onEvent = remember(viewModel) { viewModel::onEvent },
    )
  } else {
    // The overlay receives a lambda built by recoveringOrderModernContent rather than an inline
    // block, so the remembered event handler is resolved inside that lambda.
    ModernThemeOverlay(false, recoveringOrderModernContent(viewModel))
  }
}
