package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

/**
 * The selection after one tap: a value already chosen is dropped, otherwise it replaces whatever
 * was chosen in its section (one choice per section).
 */
class CalculateUserNewFilterSelectionUseCase {
    operator fun invoke(
        currentSelections: List<FilterSelectionEntity>,
        selection: FilterSelectionEntity,
    ): List<FilterSelectionEntity> =
        if (currentSelections.any { it.value == selection.value }) {
            currentSelections.filter { it.value != selection.value }
        } else {
            currentSelections.filter { it.sectionId != selection.sectionId } + selection
        }
}
