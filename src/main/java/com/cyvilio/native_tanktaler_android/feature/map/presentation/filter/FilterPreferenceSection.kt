/*
 * Models the sections of the filter screen. Plug output and plug type sections take fixed labels
 * from string resources. Custom single-select sections carry their own text label, their options,
 * the current choice and a component type.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.runtime.Immutable
import com.cyvilio.native_tanktaler_android.R
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.FilterComponentType
import com.cyvilio.native_tanktaler_android.main.presentation.text.UiText

@Immutable
sealed class FilterPreferenceSection(open val label: UiText) {

    data class EvPlugOutput(
        val selected: com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
    ) : FilterPreferenceSection(UiText.Resource(R.string.filter_section_kw))

    data class EvPlugType(
        val selected: Set<EvPlugTypeOption>
    ) : FilterPreferenceSection(UiText.Resource(R.string.filter_section_plug_type))

    /**
     * Overrides label with plain text because its title comes with the section rather than from
     * resources; id may be null.
     */
    data class CustomSingleSelect(
        override val label: UiText.Text,
        val id: Int?,
        val options: ArrayList<FromFeatureOption>,
        val selected: String,
        val sectionType: FilterComponentType
    ) : FilterPreferenceSection(label)

}
