/*
 * Stores the EV filter preferences as a typed object through RydStorage's storageV2, under the
 * "userEvFilterPreferences" key.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage
import com.cyvilio.native_tanktaler_android.feature.map.domain.models.EvFilterPreferences

/**
 * Stores the EV filter under the key RydStorage.loadEvFilterPreferences reads.
 */
class SaveUserEvFilterPreferencesUseCase(
    private val storage: RydStorage,
) {
    suspend operator fun invoke(preferences: EvFilterPreferences) {
        // The class argument tells storageV2 which type the value is stored as.
        storage.storageV2.storeObject("userEvFilterPreferences", preferences, EvFilterPreferences::class.java)
    }
}
