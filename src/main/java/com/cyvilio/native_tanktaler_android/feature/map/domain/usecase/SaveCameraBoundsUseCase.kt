/*
 * Serializes the camera bounds to JSON with the shared RydGson instance and stores the text as a
 * string in ApplicationStorage under the "camera_bounds" key.
 */
package com.cyvilio.native_tanktaler_android.feature.map.domain.usecase

import com.cyvilio.native_tanktaler_android.core.common.storage.ApplicationStorage
import com.cyvilio.native_tanktaler_android.core.common.util.RydGson
import com.cyvilio.native_tanktaler_android.feature.map.data.model.MapCameraBounds

/**
 * Stores the visible camera bounds, under the key GetCameraBoundsUseCase reads.
 */
class SaveCameraBoundsUseCase(
    private val storage: ApplicationStorage,
) {
    suspend operator fun invoke(cameraBounds: MapCameraBounds) {
        // The key must stay in step with the reader named above.
        storage.putString("camera_bounds", RydGson.gson.toJson(cameraBounds))
    }
}
