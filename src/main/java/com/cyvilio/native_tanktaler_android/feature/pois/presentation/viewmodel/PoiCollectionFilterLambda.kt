/*
 * Offers a suspend invoke taking the selected filters and EV filter preferences; its body is
 * empty, so calling it changes no state.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.presentation.viewmodel

import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection

@Suppress("MemberVisibilityCanBePrivate")
internal class PoiCollectionFilterLambda {
    suspend operator fun invoke(
        filterList: List<FilterSelection>,
        evFilterPreferences: EvFilterPreferences
    ) {
    }
}
