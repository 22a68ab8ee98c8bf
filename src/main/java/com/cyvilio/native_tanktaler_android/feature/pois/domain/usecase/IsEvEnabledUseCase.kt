/*
 * Decides whether EV stations should be shown by combining the account's EV charging feature with
 * the user's stored filter setting.
 */
package com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import kotlinx.coroutines.flow.first

class IsEvEnabledUseCase(
    private val getEnabledEvChargingAccountFeatureFlowUseCase: GetEnabledEvChargingAccountFeatureFlowUseCase,
    private val rydStorage: RydStorage
) {
    /**
     * Reads only the first emitted value, so the answer reflects the feature state at call time
     * only.
     */
    suspend operator fun invoke(): Boolean {
        // The stored setting is only consulted when the account feature is enabled
        if (getEnabledEvChargingAccountFeatureFlowUseCase().first() == null) {
            return false
        }
        return rydStorage.loadFilterShowEvStations()
    }
}
