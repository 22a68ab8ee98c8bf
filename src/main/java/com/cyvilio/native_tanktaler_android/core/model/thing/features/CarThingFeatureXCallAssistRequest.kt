/*
 * Builds a key-value map for an assist request from the last known location, with the fix time
 * formatted by CalendarUtils.
 */
package com.cyvilio.native_tanktaler_android.core.model.thing.features

import android.location.Location

import com.cyvilio.native_tanktaler_android.core.common.util.functions.CalendarUtils

object CarThingFeatureXCallAssistRequest {

    /**
     * Lets Java callers invoke this as a static method.
     */
    @JvmStatic
    fun getRequestMap(lastLocation: Location?): Map<String, Any> {
        // Without a location the result is an empty map, so it carries no keys.
        return if (lastLocation != null) {
            mapOf(
                "sampleTime" to CalendarUtils.formatServerDate(lastLocation.time),
                "lat" to lastLocation.latitude,
                "lon" to lastLocation.longitude,
                "accuracy" to lastLocation.accuracy
            )
        } else {
            emptyMap()
        }
    }

}
