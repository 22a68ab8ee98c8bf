/*
 * Toggles or replaces one filter choice in the editable filter state kept in savedStateHandle. The
 * tapped value becomes an entity and is checked against the current selections and the enabled
 * account-feature filter's sections. The resulting list is then written back under the same key.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

import kotlinx.coroutines.flow.first

internal suspend fun PoiFilterViewModel.updateFilterSelection(filterSelection: FilterSelection) {
    // The third argument marks fuel single-select sections. Every other type, including plain
    // single-select, passes false.
    val entity = FilterSelectionEntity(
        filterSelection.sectionId,
        filterSelection.value,
        filterSelection.sectionType == FilterComponentType.SINGLE_SELECT_FUEL,
    )

    val currentSelection = editableFilterFlow().value.accountFeatureFilterSelections.orEmpty()

    val filter =
        getEnabledFilterAccountFeatureFlowUseCase().first()
    // sections without an id get their position in the list as id
    val indexedSections = filter?.settings?.sections
        ?.mapIndexed { index, section -> section.copy(id = section.id ?: index) }
        .orEmpty()
    val selectionValues = currentSelection.map { it.value }

    // Only single-select sections, fuel or not, can have their selected value replaced by another
    // value from the same section.
    val groupableSelection = indexedSections
        .filter { section ->
            section.type == FilterComponentType.SINGLE_SELECT_FUEL ||
                    section.type == FilterComponentType.SINGLE_SELECT
        }
    // Finds the first of this section's product types that is already selected. For example, a
    // section with types [A, B], A selected and B tapped, gives A.
    val previouslySelected = groupableSelection.firstOrNull { it.id == entity.sectionId }
        ?.productTypeFilter
        ?.firstOrNull { group -> selectionValues.contains(group) }

    val newSelection = when {
        previouslySelected != null -> {
            // there was selected something in this section => replace
            currentSelection.filter { it.value != previouslySelected } + entity
        }

        currentSelection.contains(entity) -> {
            // in case tapped value is already selected then remove it
            currentSelection.filter { it.value != entity.value }
        }

        else -> {
            currentSelection + entity
        }
    }

    savedStateHandle["filterEditable"] = editableFilterFlow().value.copy(
        accountFeatureFilterSelections = newSelection,
    )
}
