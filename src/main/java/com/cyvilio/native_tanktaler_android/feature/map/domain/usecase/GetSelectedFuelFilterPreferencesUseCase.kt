/*
 * Produces the fuel filter values to apply: the stored filter selections mapped to their values,
 * or, when none are stored, a one-element set holding the preferred fuel type from the FILTER_UI
 * account feature.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.Session
import com.cyvilio.native_tanktaler_android.core.common.extension.getPreferredFuelType
import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.FilterSelection

/**
 * Returns selected fuel filters. if nothing is selected, then returns preferred fuel type
 */
class GetSelectedFuelFilterPreferencesUseCase(
    private val storage: RydStorage,
) {
    /**
     * orEmpty makes a null stored list take the same fallback path as an empty one, and toSet
     * collapses duplicate stored values.
     */
    suspend operator fun invoke(): Set<String> = storage.loadFilterPreferences().orEmpty()
        .map(FilterSelection::value)
        .ifEmpty {
            // The nullable cast lets a missing FILTER_UI feature reach getPreferredFuelType as
            // null.
            listOf(
                (Session.findFeatureDto(AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)
                    .getPreferredFuelType()
            )
        }
        .toSet()
}
