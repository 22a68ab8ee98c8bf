/*
 * Builds the route for the error dialog by appending the Gson JSON form of a MapError to a fixed
 * path.
 */
package com.cyvilio.native_tanktaler_android.feature.map.nav

import com.google.gson.Gson

sealed class MapDialogFeature {
    class Error : MapDialogFeature() {
        companion object {
            fun errorRoute(error: MapError) = "dialog/error/" + Gson().toJson(error)
        }
    }
}
