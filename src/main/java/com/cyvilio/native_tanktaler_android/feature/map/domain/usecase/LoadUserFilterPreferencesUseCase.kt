/*
 * Reads the stored filter selections once and keeps only those matching a section of the account's
 * filter feature. Kept selections are numbered by their stored position and flagged as fuel
 * selections when their section is a single-select fuel component. A single default fuel selection
 * is returned when storage holds nothing or when nothing matches, so the returned list is never
 * empty.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.getPreferredFuelType
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterSection
import com.cyvilio.native_tanktaler_android.feature.map.domain.mapper.FilterSelectionMapper
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity

class LoadUserFilterPreferencesUseCase(
    private val storage: RydStorage,
) {

    suspend operator fun invoke(): List<FilterSelectionEntity> {
        // A missing feature, settings or sections leaves this empty, which makes every stored
        // selection unmatched and returns the default.
        val sections: List<FilterSection> = (Session.findFeatureDto(
            AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.settings?.sections
            ?: emptyList()

        // A null result from storage skips the mapping and the matching and reaches the outer
        // fallback. Otherwise the mapper's isFuelSelection and sectionId are replaced below by
        // values derived from the matched section and the stored position.
        return storage.loadFilterPreferences()?.map { selection: FilterSelection ->
            FilterSelectionMapper.toEntity(
                domain = selection)
        }?.let { filters: List<FilterSelectionEntity> ->
            val matchedSelections = mutableListOf<FilterSelectionEntity>()

            // The first section whose productTypeFilter equals the value, ignoring case, decides
            // the result. The index counts dropped selections too, so stored [A, X, B] with X
            // unmatched gives sectionIds 0 and 2.
            filters.forEachIndexed { index: Int, selection: FilterSelectionEntity ->
                val filterComponentSection: FilterSection? = sections.find { filterElementsGroup: FilterSection ->
                    filterElementsGroup.productTypeFilter.any { productType ->
                        productType.equals(selection.value, ignoreCase = true)
                    }
                }

                // Selections whose value fits no section are dropped rather than kept without a
                // section.
                if (filterComponentSection != null) {
                    matchedSelections.add(
                        element = FilterSelectionEntity(sectionId = index,
                                                       value = selection.value,
                                                       isFuelSelection = filterComponentSection.type == FilterComponentType.SINGLE_SELECT_FUEL))
                }
            }

            // If none of the stored filters matches an available section, return a standard fuel filter.
            return@let matchedSelections.takeIf { it.isNotEmpty() } ?: listOf(
                element = createDefaultFuelFilterSelection())
        } ?: listOf(element = createDefaultFuelFilterSelection())
    }

    // Uses the account's preferred fuel type, or Super E5 when the filter feature is missing.
    private fun createDefaultFuelFilterSelection(): FilterSelectionEntity {
        // The feature is read from Session again at the time the default is created.
        val fuelType: String = (Session.findFeatureDto(
            AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.getPreferredFuelType()
            ?: "SUPER E5"
        return FilterSelectionMapper.toEntity(
            domain = FilterSelection(value = fuelType, isFuelSelection = true))
    }

}
