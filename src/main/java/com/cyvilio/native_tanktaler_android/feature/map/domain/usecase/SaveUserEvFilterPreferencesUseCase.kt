package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.RydStorage

/**
 * Holds only the injected RydStorage and declares no members of its own.
 */
class SaveUserEvFilterPreferencesUseCase(
    private val storage: RydStorage,
)
