/*
 * Wraps the section load state as the screen's single UI state value.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.filter

import androidx.compose.runtime.Immutable

@Immutable
data class PoiFilterScreenUiState(
    val sections: PoiFilterSections
)
