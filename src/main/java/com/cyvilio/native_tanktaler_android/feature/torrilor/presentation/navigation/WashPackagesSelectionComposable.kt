/*
 * Navigation destination body for wash-package selection that reads the shared UI state and passes
 * it through rememberLastValidTorriLorUIStateEntity with WashPackagesSelectionPredicate. It then
 * draws a placeholder and, when the result is a WashPackagesSelection, the wash-package content on
 * top.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

class WashPackagesSelectionComposable(
    private val state: MutableState<TorriLorUIStateEntity>,
    private val placeholderContent: @Composable () -> Unit,
    private val washPackagesContent: @Composable (TorriLorUIStateEntity.WashPackagesSelection) -> Unit,
) : @Composable (
    AnimatedContentScope,
    NavBackStackEntry,
) -> Unit {
    @Composable
    override fun invoke(
        animatedScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry,
    ) {
        val stateValue = state.value

        // Without keys, remember returns the same reference on every recomposition; the predicate
        // is a singleton, so this only keeps it stable.
        val predicate = remember { WashPackagesSelectionPredicate }
        val lastValidState = stateValue.rememberLastValidTorriLorUIStateEntity(predicate)

        // The placeholder is emitted first, so the package content, when present, comes after it.
        placeholderContent()

        // For any other entity type, only the placeholder is shown.
        if (lastValidState.value is TorriLorUIStateEntity.WashPackagesSelection) {
            washPackagesContent(lastValidState.value as TorriLorUIStateEntity.WashPackagesSelection)
        }
    }
}
