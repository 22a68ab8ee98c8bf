/*
 * Represents loading, failure or a loaded list of sections; only Success carries sections for the
 * screen to render.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.runtime.Immutable

@Immutable
sealed class PoiFilterSections {

    data class Success(val sections: List<FilterPreferenceSection>)
        : PoiFilterSections()

    data object Loading : PoiFilterSections()

    data object Error : PoiFilterSections()
}
