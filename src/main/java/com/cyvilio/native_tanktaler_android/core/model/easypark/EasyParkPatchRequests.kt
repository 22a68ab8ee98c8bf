/*
 * Supplies one-key boolean maps used as patch bodies: the auto-stop map takes the caller's flag,
 * and the session-started map is always true.
 */
package com.cyvilio.native_tanktaler_android.core.model.easypark

object EasyParkPatchRequests{

    fun  getAutoStopPatch(enabled : Boolean): Map<String, Boolean> =  mapOf(Pair("autoStopParking", enabled))

    val parkingSessionStartedPatch:  Map<String, Boolean> = mapOf(Pair("parkingSessionStarted", true))
}
