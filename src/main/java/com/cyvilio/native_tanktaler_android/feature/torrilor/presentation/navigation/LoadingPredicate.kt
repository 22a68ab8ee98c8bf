/*
 * Tells whether a UI state belongs to the loading destination, matching both Loading and
 * RecoveringOrder.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal object LoadingPredicate : (TorriLorUIStateEntity) -> Boolean {

    override fun invoke(state: TorriLorUIStateEntity): Boolean {
        // A type added here without a matching branch in loadingComposable would fall to its else
        // and show only the header.
        return state is TorriLorUIStateEntity.Loading
                || state is TorriLorUIStateEntity.RecoveringOrder
    }
}
