/*
 * Reads the stored camera settings under their own key and parses the JSON into
 * MapCameraSettings.Stored with the shared Gson instance.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraSettings

class GetCameraSettingsUseCase(
    private val storage: ApplicationStorage,
) {
    companion object {
        private const val KEY_CAMERA_SETTINGS = "CameraSettings"
    }

    suspend operator fun invoke(): RydResult<MapCameraSettings.Stored, Unit> {
        val mapCameraSettingJson = storage.getString(KEY_CAMERA_SETTINGS)

        // Null, empty or blank storage gives Error(Unit), so a missing entry never reaches the
        // parser.
        return if (mapCameraSettingJson.isNullOrBlank()) {
            RydResult.Error(Unit)
        } else {
            // Malformed JSON throws from Gson rather than becoming an Error result.
            val cameraSettings = RydGson.gson.fromJson(mapCameraSettingJson, MapCameraSettings.Stored::class.java)
            RydResult.Success(cameraSettings)
        }
    }
}
