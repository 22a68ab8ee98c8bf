/*
 * Builds a PoisPreferences snapshot from four inputs: the selected fuel filters, the EV filter
 * preferences, the EV-enabled flag and the wash-station toggle. Each input is loaded concurrently
 * and all four are awaited together.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.PoisPreferences
import com.cyvilio.native_tanktaler_android.feature.pois.domain.usecase.IsEvEnabledUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetPoisPreferencesUseCase(
    private val selectedFuelFilterPreferencesUseCase: GetSelectedFuelFilterPreferencesUseCase,
    private val isEvEnabledUseCase: IsEvEnabledUseCase,
    private val storage: RydStorage,
) {
    /**
     * coroutineScope suspends until every async child finishes, and if any load throws, the others
     * are cancelled and the error is rethrown.
     */
    suspend operator fun invoke() = coroutineScope {
        val fuelFilterPreferences = async { selectedFuelFilterPreferencesUseCase.invoke() }
        val evFilterPreferences =
            async { storage.loadEvFilterPreferences() }
        val isEvEnabled = async { isEvEnabledUseCase.invoke() }
        val showWashStations = async { storage.loadFilterShowWashStations() }

        // All four loads start before the first await, so they overlap instead of running one
        // after another.
        PoisPreferences(
            fuelFilterPreferences = fuelFilterPreferences.await(),
            evFilterPreferences = evFilterPreferences.await(),
            isEvEnabled = isEvEnabled.await(),
            showWashStations = showWashStations.await(),
        )
    }
}
