/*
 * Builds the navigation destination content for loading states: it runs the header, then draws
 * either the loading content or the recovering order content for the state returned by
 * rememberLastValidState with LoadingPredicate.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

/**
 * Both content lambdas also receive the destination's NavBackStackEntry; any other remembered
 * state falls to the else branch, leaving only the header drawn.
 */
internal fun loadingComposable(
    headerContent: @Composable () -> Unit,
    uiState: MutableState<TorriLorUIStateEntity>,
    loadingContent: @Composable (
        TorriLorUIStateEntity.Loading,
        NavBackStackEntry,
    ) -> Unit,
    recoveringOrderContent: @Composable (
        TorriLorUIStateEntity.RecoveringOrder,
        NavBackStackEntry,
    ) -> Unit,
): @Composable() (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    {
        val lastValidState = uiState.value
            .rememberLastValidState(LoadingPredicate)

        headerContent()

        when (val currentState = lastValidState.value) {

            is TorriLorUIStateEntity.Loading -> loadingContent(
                currentState,
                it,
            )

            is TorriLorUIStateEntity.RecoveringOrder -> recoveringOrderContent(
                currentState,
                it,
            )
            else -> Unit
        }
    }
