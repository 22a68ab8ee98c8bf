/*
 * Builds the vehicle overview route with tabToShow and thingId as query parameters, where a null
 * tabToShow becomes the text null.
 */
package com.cyvilio.native_tanktaler_android.feature.profile.presentation.base

sealed class VehicleFeature {

    class VehicleOverview : VehicleFeature() {
        companion object {
            fun route(thingId: String, tabToShow: String?): String =
                "vehicle/overview?tabToShow=$tabToShow&thingId=$thingId"
        }
    }
}
