/*
 * Each recomposition reads the shared TorriLorUIStateEntity holder and passes it through
 * rememberLastValidState with ErrorStatePredicate. It then calls baseContent and, only when the
 * resulting value is an Error, calls errorContent after it.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * OrderErrorAnimatedContent - Base content plus the error screen while the last valid state is an error.
 */
internal class OrderErrorAnimatedContent(
    private val uiState: MutableState<TorriLorUIStateEntity>,
    private val baseContent: @Composable () -> Unit,
    private val errorContent: @Composable (TorriLorUIStateEntity.Error) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val currentState = uiState.value
        val stableState = rememberLastValidState(currentState, ErrorStatePredicate)

        // baseContent is called on every pass, error or not, so the underlying screen stays
        // composed while the error screen is shown.
        baseContent()

        when (val state = stableState.value) {
            is TorriLorUIStateEntity.Error -> errorContent(state)
            else -> { /* No error overlay */ }
        }
    }
}
