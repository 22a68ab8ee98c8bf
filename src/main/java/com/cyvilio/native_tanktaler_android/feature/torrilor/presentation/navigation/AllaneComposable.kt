/*
 * Builds the Allane destination body: each composition reads the shared UI state, hands it with an
 * Allane predicate to rememberLastValidState, draws the common content first, then draws the
 * Allane content only when the returned value is Allane. The back stack entry is ignored.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Renders the composable for the Allane destination.
 */
fun AllaneComposable(
    uiState: MutableState<TorriLorUIStateEntity>,
    commonContent: @Composable () -> Unit,
    allaneContent: @Composable (allaneState: TorriLorUIStateEntity.Allane) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { _ ->
        val liveState = uiState.value
        val lastValidState = rememberLastValidState(liveState) { it is TorriLorUIStateEntity.Allane }

        commonContent()

        if (lastValidState.value is TorriLorUIStateEntity.Allane) {
            // The cast must be explicit because a State's value cannot be smart-cast; the is-check
            // just above guards it.
            allaneContent(lastValidState.value as TorriLorUIStateEntity.Allane)
        }
    }
