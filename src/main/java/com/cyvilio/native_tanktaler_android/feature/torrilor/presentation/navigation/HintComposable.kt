/*
 * Builds the navigation destination content for hint states: it runs the header, then shows the
 * hint content for the state that rememberLastValidState returns when given HintPredicate.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal fun hintComposable(
    headerContent: @Composable () -> Unit,
    uiState: MutableState<TorriLorUIStateEntity>,
    hintContent: @Composable (TorriLorUIStateEntity.Hint) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {

    val lastValidState = uiState.value
        .rememberLastValidState(HintPredicate)

    headerContent()

    val currentState = lastValidState.value
    if (currentState is TorriLorUIStateEntity.Hint) {

        // The type check narrows the remembered state to Hint; if it is anything else, only the
        // header is drawn.
        hintContent(currentState)
    }
}
