/*
 * Holds a map error's dialog type and message, and turns it into and back from a JSON string with
 * Gson.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import com.google.gson.Gson
import com.cyvilio.native_tanktaler_android.feature.map.presentation.model.DialogType

data class MapError(
    val errorType: DialogType,
    val message: String = ""
) {
    companion object {
        /**
         * Malformed JSON makes Gson throw.
         */
        fun fromString(carDetailsError: String): MapError = Gson()
            .fromJson(carDetailsError, MapError::class.java)

        fun toString(mapError: MapError): String = Gson().toJson(mapError)
    }
}
