/*
 * Assembles the order-completed destination from injected pieces. It remembers the last UI state
 * that passed isOrderCompletedState, draws the shared top content, and then hands that remembered
 * state to the wash, pay or EV completion content. Any other remembered value draws only the top
 * content.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * The returned lambda ignores both the back stack entry and the animation scope. topContent runs
 * before the when, so it is composed even when no completion content is.
 */
internal fun orderCompletedContent(
  uiState: MutableState<TorriLorUIStateEntity>,
  topContent: @Composable () -> Unit,
  washPayContent: @Composable (TorriLorUIStateEntity.WashPayCompletion) -> Unit,
  payContent: @Composable (TorriLorUIStateEntity.PayComplete) -> Unit,
  evPayContent: @Composable (TorriLorUIStateEntity.EvPayComplete) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  // Keeps showing the last completion state while the UI state moves on
  val lastValidState = uiState.value.rememberLastValidState(isOrderCompletedState)
  topContent()
  when (val value = lastValidState.value) {
    is TorriLorUIStateEntity.WashPayCompletion -> washPayContent(value)

    is TorriLorUIStateEntity.PayComplete -> payContent(value)

    is TorriLorUIStateEntity.EvPayComplete -> evPayContent(value)

    else -> Unit
  }
}
