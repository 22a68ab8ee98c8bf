/*
 * Hosts the order summary destination: the top content always renders first, then the summary
 * content, but only while the remembered state holds an OrderSummary.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal class OrderSummaryComposable(
    private val uiState: MutableState<TorriLorUIStateEntity>,
    private val topContent: @Composable () -> Unit,
    private val summaryContent: @Composable (TorriLorUIStateEntity.OrderSummary) -> Unit,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        // The predicate marks OrderSummary as the valid case for rememberLastValidState, and the
        // when below still checks the type before use.
        val state = uiState.value
            .rememberLastValidState { it is TorriLorUIStateEntity.OrderSummary }

        topContent()

        when (val value = state.value) {
            is TorriLorUIStateEntity.OrderSummary -> {
                summaryContent(value)
            }
            else -> Unit
        }
    }
}
