/*
 * Builds the fuel type selection destination body. It reads the shared UI state and passes it with
 * FuelTypeSelectionMatcher to rememberLastValidState. It then draws the common content, followed
 * by the fuel type selection content only when the returned value is FuelTypeSelection. The back
 * stack entry is ignored.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Renders the composable for the fuel type selection destination.
 */
fun FuelTypeSelectionComposable(
    uiState: MutableState<TorriLorUIStateEntity>,
    commonContent: @Composable () -> Unit,
    fuelTypeSelectionContent: @Composable (fuelTypeSelectionState: TorriLorUIStateEntity.FuelTypeSelection) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _ ->
        val liveState = uiState.value
        val lastValidState = rememberLastValidState(liveState, FuelTypeSelectionMatcher)

        commonContent()

        if (lastValidState.value is TorriLorUIStateEntity.FuelTypeSelection) {
            // The cast must be explicit because a State's value cannot be smart-cast; the is-check
            // above ensures it succeeds.
            fuelTypeSelectionContent(lastValidState.value as TorriLorUIStateEntity.FuelTypeSelection)
        }
    }
