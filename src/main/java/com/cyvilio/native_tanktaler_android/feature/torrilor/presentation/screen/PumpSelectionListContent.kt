/*
 * Builds the pump-selection list body as a function object for a LazyListScope. Invoking it first
 * adds one row per entry in washPackagesState, and these rows are read when the builder runs. It
 * then appends a single WashPackagesSection and finally an empty item. Every row and the section
 * forward their actions through the shared onPayUiEvent callback.
 */
package com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

import com.cyvilio.native_tanktaler_android.feature.torrilor.presentation.model.TorriLorUIStateEntity
import com.cyvilio.torrilor.api.presentation.model.CarWashPackageEntity

class PumpSelectionListContent(
    private val pumpSelection: TorriLorUIStateEntity.PumpSelection,
    private val washPackagesState: MutableState<List<LoadingUIEntity<CarWashPackageEntity>?>>,
    private val itemSpacing : Dp,
    private val onPayUiEvent: (PayUiAction) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Entries may be null, and each row receives its entry as is. With key = null, Compose
            // keys rows by position, so rows are matched to their slots by index when the list
            // changes.
            items(
                items = washPackagesState.value,
                key = null,
            ) { item ->
                PumpSelectionItem(uiEntity = item, itemSpacing = itemSpacing , onPayUiEvent = onPayUiEvent)
            }

            // Single item keyed by the whole package list
            item(key = pumpSelection.washPackages) {
                // Because the key is the package list, a new list under a different key gives this
                // item a fresh slot, and any state remembered inside the section is dropped.
                WashPackagesSection(pumpSelection = pumpSelection, onPayUiEvent = onPayUiEvent)
            }

            item { }
        }


    }
}
