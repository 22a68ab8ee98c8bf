/*
 * Defines the closed set of actions a filter screen can send; since the class is sealed, a when
 * over it can cover every case without an else branch.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.intent

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvPlugOutput
import com.cyvilio.native_tanktaler_android.feature.map.presentation.filter.FilterSelection
import com.cyvilio.native_tanktaler_android.feature.pois.domain.model.poi.ProductGroup

sealed class FilterIntent {
    data object OnSaveClick : FilterIntent()
    data object BackClicked : FilterIntent()
    data class OnFeatureOptionSelected(val filterSelection: FilterSelection) : FilterIntent()
    /**
     * Carries only the group to flip, not its current on or off state.
     */
    data class OnEvPlugTypeToggle(val productGroup: ProductGroup) : FilterIntent()
    data class OnEvPlugOutputSelected(val evPlugOutput: EvPlugOutput) : FilterIntent()
}
