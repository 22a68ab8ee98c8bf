/*
 * Lists the kinds of location dialog a map error can name, each holding its name as a string.
 */
package com.cyvilio.native_tanktaler_android.feature.map.presentation.model

enum class DialogType(val type:String){
    ENABLE_LOCATION("ENABLE_LOCATION"),
    LOCATION_UNRECOVERABLE("LOCATION_UNRECOVERABLE"),
    LOCATION_PERMISSION("LOCATION_PERMISSION"),
    LOCATION_PENDING("LOCATION_PENDING")
}
