/*
 * Reads the stored camera bounds as JSON and parses them into MapCameraBounds with the shared Gson
 * instance.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.core.domain.model.RydResult
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraBounds

class GetCameraBoundsUseCase(
    private val storage: ApplicationStorage,
) {
    companion object {
        private const val KEY_CAMERA_BOUNDS = "camera_bounds"
    }

    suspend operator fun invoke(): RydResult<MapCameraBounds, Unit> {
        val mapCameraBoundsJson = storage.getString(KEY_CAMERA_BOUNDS)

        // A null, empty or whitespace-only string counts as no bounds and yields Error(Unit)
        // without any parsing.
        return if (mapCameraBoundsJson.isNullOrBlank()) {
            RydResult.Error(Unit)
        } else {
            // Malformed JSON makes Gson throw here, and nothing catches it, so the exception
            // reaches the caller instead of becoming an Error.
            val mapCameraBounds = RydGson.gson.fromJson(mapCameraBoundsJson, MapCameraBounds::class.java)
            RydResult.Success(mapCameraBounds)
        }
    }
}
