package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings

/**
 * Stores the camera the user last looked at, under the key GetCameraSettingsUseCase reads.
 */
class StoreCameraSettingsUseCase(
    private val storage: ApplicationStorage,
) {
    suspend operator fun invoke(cameraSettings: MapCameraSettings.Stored) {
        storage.putString("CameraSettings", RydGson.gson.toJson(cameraSettings))
    }
}
