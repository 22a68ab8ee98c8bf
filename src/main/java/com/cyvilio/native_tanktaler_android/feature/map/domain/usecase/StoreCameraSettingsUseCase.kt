package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage

/**
 * Holds only the injected ApplicationStorage and declares no members of its own.
 */
class StoreCameraSettingsUseCase(
    private val storage: ApplicationStorage,
)
