/*
 * Turns the stored filter selections into a flow of entity lists that keeps only the selections
 * matching a section of the account's filter feature. The sections are looked up in Session once,
 * when invoke is called. After that, each storage emission is matched against them by a
 * case-insensitive product type comparison. A matched selection gets its stored position as
 * sectionId, and it is flagged as a fuel selection when its section is a single-select fuel
 * component. If nothing matches, the emission becomes one default fuel selection, so every emitted
 * list has at least one element.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LoadUserFilterPreferencesAsFlowUseCase(
    private val storage: RydStorage,
) {

    operator fun invoke(): Flow<List<FilterSelectionEntity>> {
        // The sections are read once per invoke, not once per emission. A missing feature,
        // settings or sections gives an empty list, so every selection is unmatched and each
        // emission falls back to the default.
        val sections: List<FilterSection> = (Session.findFeatureDto(
            AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.settings?.sections
            ?: emptyList()

        return storage.loadFilterPreferencesAsFlow()
            .map { selected: List<FilterSelection> ->
                val entityList = mutableListOf<FilterSelectionEntity>()
                // The first section whose productTypeFilter contains the value wins. The index
                // counts every stored selection, not just matched ones: stored [A, X, B], where X
                // has no section, yields sectionIds 0 and 2.
                selected.forEachIndexed { index, selection ->
                    val filterComponentSection: FilterSection? = sections.find { filterElementsGroup ->
                        filterElementsGroup.productTypeFilter.any { productType ->
                            productType.equals(selection.value, ignoreCase = true)
                        }
                    }

                    if (filterComponentSection != null) {
                        entityList.add(
                            element = FilterSelectionEntity(sectionId = index,
                                                           value = selection.value,
                                                           isFuelSelection = filterComponentSection.type == FilterComponentType.SINGLE_SELECT_FUEL))
                    }
                }

                // This returns from the map lambda, not from invoke, so the flow keeps emitting
                // after a fallback.
                return@map entityList.takeIf { it.isNotEmpty() }
                    ?: listOf(element = createDefaultFuelFilterSelection())
            }
    }

    // Uses the account's preferred fuel type, or Super E5 when the filter feature is missing.
    private fun createDefaultFuelFilterSelection(): FilterSelectionEntity {
        // The feature is looked up again here, at the moment each default is built.
        val fuelType: String = (Session.findFeatureDto(
            AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.getPreferredFuelType()
            ?: "SUPER E5"
        return FilterSelectionMapper.toEntity(
            domain = FilterSelection(value = fuelType, isFuelSelection = true))
    }

}
