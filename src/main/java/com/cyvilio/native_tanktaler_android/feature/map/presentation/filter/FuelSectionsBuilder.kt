/*
 * Builds the fuel filter's UI sections from an account filter feature, translated labels and the
 * user's selections. Single-select sections become CustomSingleSelect entries, and all other
 * section types are dropped.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.model.FilterSelectionEntity
import com.cyvilio.native_tanktaler_android.main.presentation.text.UiText

class FuelSectionsBuilder(
    private val viewModel: PoiFilterViewModel,
    private val filter: AccountFeatureFilter,
) : suspend (String, List<FilterSelectionEntity>?) -> PoiFilterSections.Success {
    override suspend fun invoke(countryCode: String, currentSelections: List<FilterSelectionEntity>?): PoiFilterSections.Success {
        // Translations are looked up by option id below; any option missing from this map falls
        // back to its raw id as the label.
        val translations = viewModel.loadFilterTranslationUseCase.buildFilterTranslations(countryCode)
        // Stored preferences are always loaded, but only used when no current selections are given
        val storedSelections = viewModel.loadUserFilterPreferencesUseCase.invoke()
        // An empty list passed as currentSelections is not null, so it still replaces the stored
        // preferences and leaves every section unselected.
        val selections: List<FilterSelectionEntity> = currentSelections ?: storedSelections

        // The index is the section's position in the unfiltered settings list, kept so that
        // sections without an id still get a stable fallback id even though dropped sections leave
        // gaps.
        val updatedSections = filter.settings.sections.mapIndexedNotNull { index, section ->
            when (section.type) {
                FilterComponentType.SINGLE_SELECT_FUEL,
                FilterComponentType.SINGLE_SELECT,
                -> {
                    // The id and the selection lookup both use section.id, or the index when it is
                    // null. For example, a section at position 2 with no id gets id 2 and picks
                    // the selection whose sectionId is 2. With no match, selected becomes an empty
                    // string.
                    FilterPreferenceSection.CustomSingleSelect(
                        label = UiText.Text(section.title),
                        id = section.id ?: index,
                        options = ArrayList(section.productTypeFilter.map { option ->
                            FromFeatureOption(
                                id = option,
                                label = translations[option] ?: option,
                            )
                        }),
                        selected = selections.find { entity ->
                            entity.sectionId == (section.id ?: index)
                        }?.value ?: "",
                        sectionType = section.type,
                    )
                }
                else -> null
            }
        }

        // The result is always Success; when no section matches a single-select type, the list is
        // empty.
        return PoiFilterSections.Success(updatedSections)
    }
}
