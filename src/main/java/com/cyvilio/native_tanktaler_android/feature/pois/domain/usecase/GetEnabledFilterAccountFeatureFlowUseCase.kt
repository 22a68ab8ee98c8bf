/*
 * Turns the observed stream of account features into a stream that carries the filter UI feature
 * or null. The result is re-evaluated on every upstream emission, so the filter can appear or
 * vanish as the account changes.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureFilter
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountFeaturesUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * An error result maps to null just like a missing or disabled feature, so collectors cannot tell
 * these cases apart. The cast targets the nullable type, so an absent feature passes through as
 * null.
 */
class GetEnabledFilterAccountFeatureFlowUseCase(
    private val observeAccountFeaturesUseCase: ObserveAccountFeaturesUseCase
) {
    // Emits the filter UI feature only while it is enabled, otherwise null
    operator fun invoke(): Flow<AccountFeatureFilter?> =
        observeAccountFeaturesUseCase().map { value ->
            when (value) {
                is RydResult.Error -> null
                is RydResult.Success -> (value.data.findFeatureInList(AccountFeatureType.FILTER_UI) as AccountFeatureFilter?)?.takeIf { it.isEnabled }
            }
        }
}
