package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.EvFilterSelectionEntity
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

/**
 * Toggles one EV plug type. The resulting selection holds either nothing or only the tapped type.
 */
internal suspend fun PoiFilterViewModel.updateEvPlugType(productGroup: ProductGroup) {
    val oldState = editableFilterFlow.value
    // do we have already some selection for EV plug types? otherwise use actively selected
    val currentPlugTypes =
        oldState.evFilterSelection?.plugTypes ?: storage.loadEvFilterPreferences().plugTypes

    val oldSelectionForEvPlugType = oldState.evFilterSelection ?: EvFilterSelectionEntity()

    // Tapping a different type replaces the whole list instead of adding to it.
    val newSelectionForPlugType = if (currentPlugTypes.contains(productGroup)) {
        // this type is already selected, means user wants to deactivate it
        emptyList()
    } else {
        listOf(productGroup)
    }

    savedStateHandle["filterEditable"] = oldState.copy(
        evFilterSelection = oldSelectionForEvPlugType.copy(
            plugTypes = newSelectionForPlugType,
        ),
    )
}
