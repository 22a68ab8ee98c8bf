/*
 * Turns the observed stream of account features into a stream that carries the EV charging feature
 * or null. The result is re-evaluated on every upstream emission, so a collector sees the feature
 * appear or vanish as the account changes.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.currentCoreState.findFeatureInList
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureEvCharging
import com.cyvilio.native_tanktaler_android.core.data.model.account.feature.AccountFeatureType
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.core.domain.usecase.ObserveAccountFeaturesUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * An error result maps to null just like a missing or disabled feature, so collectors cannot tell
 * these cases apart. The cast targets the nullable type, so a feature absent from the list passes
 * through as null.
 */
class GetEnabledEvChargingAccountFeatureFlowUseCase(
    private val observeAccountFeaturesUseCase: ObserveAccountFeaturesUseCase
) {
    // Emits the EV charging feature only while it is enabled, otherwise null
    operator fun invoke(): Flow<AccountFeatureEvCharging?> =
        observeAccountFeaturesUseCase().map { value ->
            when (value) {
                is RydResult.Error -> null
                is RydResult.Success -> (value.data.findFeatureInList(AccountFeatureType.EV_CHARGING) as AccountFeatureEvCharging?)?.takeIf { it.isEnabled }
            }
        }
}
