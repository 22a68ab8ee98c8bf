/*
 * Builds the composable shown for the Loading UI state. It reads the pump state from the view
 * model and takes the login-switch flag from the back stack arguments, or from the given fallback.
 * When that flag is true it sends a LoginSwitched event. It then shows the classic loading screen
 * for wash or fuel top-ups and the modern loading screen for every other top-up type.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.TorriLorViewModel
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.LoadingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen.ModernLoadingScreen
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.state.PayFlowState
import com.cyvilio.rydpaysdk.sdk.models.TopUpType
import com.cyvilio.ui_library.compose.theme.ModernThemeOverlay

internal fun loadingContent(
  payFlowState: MutableState<PayFlowState>,
  viewModel: TorriLorViewModel,
  wasLoginSwitchFallback: Boolean,
): @Composable (TorriLorUIStateEntity.Loading, NavBackStackEntry) -> Unit = { _, backStackEntry ->
  val pumpState = viewModel.pumpStateHolder.pumpState.collectAsStateWithLifecycle()
  // The navigation argument wins over the value the graph was built with
  val wasLoginSwitch = backStackEntry.arguments?.getBoolean("wasLoginSwitch") ?: wasLoginSwitchFallback
  LaunchedEffect(wasLoginSwitch) {
    // LaunchedEffect is keyed on the flag, so the event is sent again only when the flag changes
    // between compositions; a false flag sends nothing.
    if (wasLoginSwitch) {
      viewModel.onEvent(TorriLorEvent.LoginSwitched)
    }
  }
  if (pumpState.value.topUpType == TopUpType.WASH || pumpState.value.topUpType == TopUpType.FUEL) {
    // Wash and fuel share this screen without animation, and isWash is true only for wash. The
    // event handler is remembered per view model, so recomposition keeps the same reference.
    LoadingScreen(
      pumpData = payFlowState.value.staticUIEntity,
      showAnimation = false,
      isWash = pumpState.value.topUpType == TopUpType.WASH,
      onEvent = remember(viewModel) { viewModel::onEvent },
    )
  } else {
    // Every other top-up type gets the modern loading screen, wrapped in ModernThemeOverlay with
    // false as its first argument.
    ModernThemeOverlay(false) {
      ModernLoadingScreen(
        onEvent = remember(viewModel) { viewModel::onEvent },
      )
    }
  }
}
