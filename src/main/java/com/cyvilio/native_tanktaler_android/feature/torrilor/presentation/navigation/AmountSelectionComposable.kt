/*
 * Builds the amount selection destination body. It reads the shared UI state and passes it with
 * AmountSelectionMatcher to rememberLastValidState. It then draws the common content, followed by
 * the amount selection content only when the returned value is AmountSelection. The back stack
 * entry is ignored.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Renders the composable for the amount selection destination.
 */
fun AmountSelectionComposable(
    uiState: MutableState<TorriLorUIStateEntity>,
    commonContent: @Composable () -> Unit,
    amountSelectionContent: @Composable (amountSelectionState: TorriLorUIStateEntity.AmountSelection) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _ ->
        val liveState = uiState.value
        val lastValidState = rememberLastValidState(liveState, AmountSelectionMatcher)

        commonContent()

        if (lastValidState.value is TorriLorUIStateEntity.AmountSelection) {
            // The cast must be explicit because a State's value cannot be smart-cast; the is-check
            // above ensures it succeeds.
            amountSelectionContent(lastValidState.value as TorriLorUIStateEntity.AmountSelection)
        }
    }
