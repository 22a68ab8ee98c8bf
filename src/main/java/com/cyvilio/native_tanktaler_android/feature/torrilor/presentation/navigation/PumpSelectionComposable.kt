/*
 * Renders the pump-selection destination. It narrows the shared UI state with
 * rememberLastValidState, whose predicate accepts only PumpSelection, runs preContent, and then
 * passes the PumpSelection value to the injected pumpSelectionContent lambda.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal class PumpSelectionComposable(
    private val uiState: MutableState<TorriLorUIStateEntity>,
    private val preContent: @Composable () -> Unit,
    private val pumpSelectionContent: @Composable (TorriLorUIStateEntity.PumpSelection) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val state = uiState.value.rememberLastValidState { uiState ->
            uiState is TorriLorUIStateEntity.PumpSelection
        }
        preContent()
        // Any value other than PumpSelection draws nothing beyond preContent.
        when (val state = state.value) {
            is TorriLorUIStateEntity.PumpSelection -> pumpSelectionContent(state)
            else -> Unit
        }
    }
}
