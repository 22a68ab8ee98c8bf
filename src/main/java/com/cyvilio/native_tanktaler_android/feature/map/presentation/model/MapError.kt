/*
 * Holds a map error's dialog kind and message, and turns it into a JSON string and back with Gson.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.model

import com.google.gson.Gson

data class MapError(val errorType: DialogType, val message:String = "") {
    companion object{
        /**
         * Gson maps errorType from the enum constant's name in the JSON.
         */
        fun fromString(mapError: String): MapError{
            return Gson().fromJson(mapError, MapError::class.java)
        }

        fun toString(mapError: MapError): String{
            return Gson().toJson(mapError)
        }
    }
}
