/*
 * Tells whether a UI state is a Hint; hintComposable passes it to rememberLastValidState.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.navigation

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

internal object HintPredicate : (TorriLorUIStateEntity) -> Boolean {

    override fun invoke(state: TorriLorUIStateEntity): Boolean {

        return state is TorriLorUIStateEntity.Hint
    }
}
