/*
 * Builds dialog routes; an error dialog route is "dialog/error/" followed by DefinedError.toString
 * of the error.
 */
package com.cyvilio.native_tanktaler_android.main.common.navigation

import com.cyvilio.native_tanktaler_android.main.common.model.DefinedError

sealed class DialogFeature {

    sealed class Error : DialogFeature() {
        companion object {
            fun errorRoute(error: DefinedError): String =
                "dialog/error/" + DefinedError.toString(error)
        }
    }
}
