/*
 * Renders the product-supply destination. On each composition it reads the shared UI state and
 * narrows it with rememberLastValidState, using a predicate that accepts only Fuelling,
 * EvWaitingCharger and EvChargingInProgress. It then runs preContent and hands the matching
 * subtype to one of three injected content lambdas. The class only dispatches and draws nothing of
 * its own.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal class ProductSupplyingComposable(
    private val uiState: MutableState<TorriLorUIStateEntity>,
    private val preContent: @Composable () -> Unit,
    private val fuellingContent: @Composable (TorriLorUIStateEntity.Fuelling) -> Unit,
    private val evWaitingContent: @Composable (TorriLorUIStateEntity.EvWaitingCharger) -> Unit,
    private val evChargingContent: @Composable (TorriLorUIStateEntity.EvChargingInProgress) -> Unit,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading uiState.value here subscribes this composition to the MutableState, so any state
        // change re-runs the selection below.
        val state = uiState.value.rememberLastValidState { uiState ->
            uiState is TorriLorUIStateEntity.Fuelling
                    || uiState is TorriLorUIStateEntity.EvWaitingCharger
                    || uiState is TorriLorUIStateEntity.EvChargingInProgress
        }
        preContent()
        when (val state = state.value) {
            is TorriLorUIStateEntity.Fuelling -> fuellingContent(state)
            is TorriLorUIStateEntity.EvWaitingCharger -> evWaitingContent(state)
            is TorriLorUIStateEntity.EvChargingInProgress -> evChargingContent(state)
            else -> Unit
        }
    }
}
