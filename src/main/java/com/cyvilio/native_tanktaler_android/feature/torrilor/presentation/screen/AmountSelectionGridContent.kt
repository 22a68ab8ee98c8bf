/*
 * Supplies the amount-selection grid body as a function object, so the caller can pass an instance
 * wherever a LazyGridScope builder lambda is expected.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.lazy.grid.LazyGridScope

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity

class AmountSelectionGridContent(
    private val amountSelection: TorriLorUIStateEntity.AmountSelection,
    private val onPayUiEvent: (PayUiAction) -> Unit,
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        with(scope) {
            // Adds one cell per entry in availableAmounts; each cell gets the whole selection
            // state plus its index and must look up its own amount.
            items(
                count = amountSelection.availableAmounts.size,
            ) { AmountSelectionItem(amountSelection = amountSelection, onPayUiEvent = onPayUiEvent, index = it) }
        }
    }

}
